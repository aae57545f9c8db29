/*
 * Fetches the two banners once per load call, asking the server for ones sized to the given width
 * and height and tagged with the app name, then passes them to the listener. The listener gets
 * exactly one call per load: setBanners with four elements on success, or reset when the URL
 * property is absent or anything in the fetch or decode throws.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/*
 * Fetches the top and bottom banners from the banner server named by the
 * app property Banner-Server-URL. The reply holds, for the top banner and
 * then the bottom one: the PNG's byte count (int), its bytes, its link (UTF).
 */
public final class DataLoader {

    private MIDlet midlet;
    private String appName;
    private int width, height;
    private BannerListener listener;

    public DataLoader(MIDlet midlet, String appName, int width, int height, BannerListener listener) {
        this.midlet = midlet;
        this.appName = appName;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public final void load() {
        String url = this.midlet.getAppProperty("Banner-Server-URL");
        if (url == null) {
            this.listener.reset();
            return;
        }
        HttpConnection connection = null;
        DataInputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url + "?app=" + this.appName + "&w=" + this.width + "&h=" + this.height);
            in = connection.openDataInputStream();
            Vector banners = new Vector();
            // Elements go in as image then link, top first, so a full reply gives [topImage,
            // topLink, bottomImage, bottomLink].
            for (int i = 0; i < 2; i++) {
                // A negative count makes the array creation throw and a short stream makes
                // readFully throw; both end in reset.
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                banners.addElement(Image.createImage(png, 0, png.length));
                banners.addElement(in.readUTF());
            }
            this.listener.setBanners(banners);
        } catch (Exception e) {
            System.out.println("No banners: " + e);
            this.listener.reset();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
