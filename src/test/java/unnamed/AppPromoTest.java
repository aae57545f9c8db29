/*
 * Drives the real MIDlet through its canvas in an emulator with no visible display, checking
 * painted colours at chosen points and the links it asks the platform to open. Each test calls
 * start to boot the MIDlet, optionally with a JAD naming a banner server, then sends key codes or
 * taps and reads pixels by repainting off-screen. Banner replies come from local HTTP servers made
 * by serve, each kept in servers so stopServers shuts it down after the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/* Runs the real MIDlet in MicroEmulator, in-process with no window */
public class AppPromoTest {

    static final String[] STORE = {"http://store.ovi.com/content/301585", "http://store.ovi.com/content/304057",
            "http://store.ovi.com/content/302501"};
    /**
     * Colours are 24-bit with no alpha, matching what pixel returns.
     */
    static final int SELECTED = 0xf0a020, ICON = 0x2f5f8f, EXIT = 0x8f2f2f, UNSUPPORTED = 0x1984b9;

    final List<String> opened = new CopyOnWriteArrayList<>();
    final List<HttpServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        servers.forEach(server -> server.stop(0));
    }

    AppPromoCanvas start(String serverUrl, String... params) throws Exception {
        EmulatorContext context = new EmulatorContext() {
            final DisplayComponent display = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) {
                opened.add(url);
                return false;
            }
        };
        // The device is named each time: a --resizableDevice run would otherwise stay in force
        List<String> args = new ArrayList<>(Arrays.asList("--device", "org/microemu/device/default/device.xml"));
        args.addAll(Arrays.asList(params));
        args.addAll(Arrays.asList("--usesystemclassloader", "unnamed.AppPromoMIDlet"));
        // With no server URL no JAD is passed, so the MIDlet sees no Banner-Server-URL property
        // and DataLoader goes straight to reset.
        if (serverUrl != null) {
            File jad = File.createTempFile("AppPromo", ".jad");
            jad.deleteOnExit();
            Files.write(jad.toPath(), ("MIDlet-1: App Promo,,unnamed.AppPromoMIDlet\nBanner-Server-URL: " + serverUrl + "\n").getBytes());
            args.addAll(Arrays.asList("--propertiesjad", jad.getPath()));
        }
        Common common = new Common(context);
        common.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        common.initMIDlet(true);
        // Startup can finish on another thread, so this waits until a current displayable exists
        // before casting it.
        waitFor(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
        return (AppPromoCanvas) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns quietly on timeout, leaving
     * the following asserts to report the failure.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /* Top of the first app's row, below the title, with no banners */
    static int rowY() {
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 20;
    }

    static int pixel(AppPromoCanvas canvas, int x, int y) {
        // Paints the whole canvas into a fresh image each call, so the read shows the canvas state
        // right now.
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static boolean quit() {
        // The tests take a return to the emulator's launcher as the MIDlet having quit.
        return MIDletBridge.getMIDletContext().isLauncher();
    }

    void press(AppPromoCanvas canvas, int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
        }
    }

    /* Serves a reply made by the given writer; answers the server's URL */
    String serve(ReplyWriter writer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servers.add(server);
        server.createContext("/banners", exchange -> {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            writer.write(new DataOutputStream(reply));
            // The body length must be known before headers are sent, so the whole reply is built
            // in memory first.
            exchange.sendResponseHeaders(200, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/banners";
    }

    interface ReplyWriter {
        void write(DataOutputStream out) throws java.io.IOException;
    }

    static void writeBanner(DataOutputStream out, int rgb, String link) throws java.io.IOException {
        // One solid colour fills the whole picture, so any pixel sampled inside the banner reads
        // as rgb.
        BufferedImage image = new BufferedImage(176, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 176; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        out.writeInt(png.size());
        png.writeTo(out);
        out.writeUTF(link);
    }

    @Test
    public void startShowsTheThreeAppsAndTheExitButton() throws Exception {
        AppPromoCanvas canvas = start(null);
        // The first app starts selected; the next two rows, 32 pixels apart, show the plain icon
        // colour, and Exit sits at the bottom centre.
        assertEquals(SELECTED, pixel(canvas, 5, rowY() + 5));
        assertEquals(ICON, pixel(canvas, 5, rowY() + 32 + 5));
        assertEquals(ICON, pixel(canvas, 5, rowY() + 64 + 5));
        assertEquals(EXIT, pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() - 5));
    }

    @Test
    public void upAndDownMoveThroughTheAppsAndExitWrappingRound() throws Exception {
        AppPromoCanvas canvas = start(null);
        // Four items wrap round: up from the first app reaches Exit, down wraps to the first app,
        // down again reaches the second, and select opens STORE[1].
        press(canvas, -1, -2, -2, -5);
        assertEquals(Arrays.asList(STORE[1]), opened);
    }

    @Test
    public void selectOpensTheAppsStoreLinkAndQuitsOnExit() throws Exception {
        AppPromoCanvas canvas = start(null);
        press(canvas, -2, -2, -5);
        assertEquals(Arrays.asList(STORE[2]), opened);
        press(canvas, -2, -5);
        assertTrue(quit());
    }

    @Test
    public void rightSoftKeyQuits() throws Exception {
        start(null).keyPressed(-7);
        assertTrue(quit());
    }

    @Test
    public void smallScreenIsNotSupportedAndAnyKeyQuits() throws Exception {
        // A 160 by 160 screen is too small, so the canvas paints the notice colour and quits on
        // the next key.
        AppPromoCanvas canvas = start(null, "--resizableDevice", "160", "160");
        assertEquals(UNSUPPORTED, pixel(canvas, 150, 150));
        canvas.keyPressed(-2);
        assertTrue(quit());
    }

    @Test
    public void bannersFromTheServerShowAndOpenTheirOwnLinks() throws Exception {
        AppPromoCanvas canvas = start(serve(out -> {
            writeBanner(out, 0x102030, "http://banner.test/top");
            writeBanner(out, 0x405060, "http://banner.test/bottom");
        }));
        // Banners arrive from a background load, so the test polls until the top banner's colour
        // shows before checking both.
        waitFor(() -> pixel(canvas, 5, 5) == 0x102030);
        assertEquals(0x102030, pixel(canvas, 5, 5));
        assertEquals(0x405060, pixel(canvas, 5, canvas.getHeight() - 5));
        // Up from the first app selects the top banner, up again wraps to the bottom one and
        // select opens its link; down then wraps to the top banner and select opens that.
        press(canvas, -1, -1, -5, -2, -5);
        assertEquals(Arrays.asList("http://banner.test/bottom", "http://banner.test/top"), opened);
        // With one banner only, selecting it still paints
        Image blank = Image.createImage(176, 30);
        press(canvas, -1);
        // Nulls for the top pair leave only the bottom banner; a new mutable MIDP image starts
        // white, so 0xffffff shows the selected blank banner was painted.
        canvas.setBanners(new Vector<>(Arrays.asList(null, null, blank, "http://banner.test/bottom")));
        assertEquals(0xffffff, pixel(canvas, 5, canvas.getHeight() - 5));
        press(canvas, -2);
        canvas.setBanners(new Vector<>(Arrays.asList(blank, "http://banner.test/top", null, null)));
        press(canvas, -1);
        assertEquals(0xffffff, pixel(canvas, 5, 5));
    }

    @Test
    public void withoutBannersTheScreenGoesOnWithTheAppsAndExitOnly() throws Exception {
        // Binding then closing a socket gives a local port with nothing listening, so connecting
        // is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        // Four failing sources: no URL property, a refused connection, a reply with one banner so
        // the second readInt hits end of stream, and three bytes that createImage cannot decode.
        String[] urls = {null, "http://127.0.0.1:" + closed.getLocalPort() + "/banners",
                serve(out -> writeBanner(out, 0x102030, "http://banner.test/top")),
                serve(out -> {
                    out.writeInt(3);
                    out.write(new byte[3]);
                    out.writeUTF("http://banner.test/top");
                    writeBanner(out, 0x405060, "http://banner.test/bottom");
                })};
        for (String url : urls) {
            opened.clear();
            AppPromoCanvas canvas = start(url);
            // Calling load directly finishes the fetch on this thread, so the keys below are
            // handled after reset.
            AppPromoCanvas.getDataLoader(canvas).load();
            // With no banner items, up from the first app reaches Exit and up again reaches the
            // third app, so select must open STORE[2].
            press(canvas, -1, -1, -5);
            assertEquals(url, Arrays.asList(STORE[2]), opened);
        }
    }

    @Test
    public void tapOnAnAppOpensItsStoreLink() throws Exception {
        AppPromoCanvas canvas = start(null);
        // A tap in the second app's row opens its link, which may be recorded after pointerPressed
        // returns, so the test polls.
        canvas.pointerPressed(50, rowY() + 32 + 5);
        waitFor(() -> !opened.isEmpty());
        assertEquals(Arrays.asList(STORE[1]), opened);
    }
}
