// Stand-in for the app's image API server, which cannot be had: lists and serves the images
// of one subfolder per category; the app reaches it as its HTTP proxy.
package imageapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageApiServer {

    private static final String IMAGE = "(?i)[\\w.-]+\\.(png|jpe?g)";

    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex, root);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex, File root) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        String[] seg = path.split("/");
        String last = seg[seg.length - 1];
        File dir = category(root, last);
        boolean get = ex.getRequestMethod().equals("GET");
        byte[] body = null;
        String type = null;
        if (get && dir != null) {
            String host = uri.getRawAuthority() != null ? uri.getRawAuthority()
                    : ex.getRequestHeaders().getFirst("Host");
            StringBuilder json = new StringBuilder("{\"" + dir.getName() + "\":[");
            String[] names = dir.list();
            Arrays.sort(names);
            for (String n : names) {
                if (n.matches(IMAGE) && new File(dir, n).isFile()) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"url\":\"http://").append(host).append(path)
                            .append('/').append(n).append("\"}");
                }
            }
            body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (get && seg.length > 1 && last.matches(IMAGE)
                && (dir = category(root, seg[seg.length - 2])) != null
                && new File(dir, last).isFile()) {
            body = Files.readAllBytes(new File(dir, last).toPath());
            type = last.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The subfolder of root named like name, ignoring case, or null. */
    private static File category(File root, String name) {
        File[] dirs = root.listFiles(File::isDirectory);
        for (File d : dirs == null ? new File[0] : dirs) {
            if (d.getName().equalsIgnoreCase(name)) {
                return d;
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        System.out.println(s.getAddress().getPort());
    }
}
