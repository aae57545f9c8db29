/*
 * Stand-in for the banner server, the outside ad service that App Promo
 * fetches its top and bottom banners from. It is not the real service.
 * Start: java stubs/BannerServer.java 8080   (listens on localhost only)
 * GET /banners?app=NAME&w=WIDTH&h=HEIGHT answers, for "top" then "bottom":
 * the PNG's byte count (int), the PNG (WIDTH wide, showing its place and
 * the app name) and the banner's link (UTF), as DataLoader reads them.
 */
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class BannerServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/banners", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            String app = query.getOrDefault("app", "");
            int width = Math.max(1, Integer.parseInt(query.getOrDefault("w", "176")));
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(reply);
            for (String place : new String[] {"top", "bottom"}) {
                BufferedImage image = new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(place.equals("top") ? new Color(40, 90, 160) : new Color(150, 50, 110));
                g.fillRect(0, 0, width, 30);
                g.setColor(Color.WHITE);
                g.drawString(place + " banner: " + app, 4, 20);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                out.writeInt(png.size());
                png.writeTo(out);
                out.writeUTF("http://localhost:" + port + "/" + place + "?app=" + app);
            }
            System.out.println("Banners for " + raw);
            exchange.sendResponseHeaders(200, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        });
        server.start();
        System.out.println("Banner server stand-in on http://localhost:" + port + "/banners");
    }
}
