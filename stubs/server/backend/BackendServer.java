/*
 * Stand-in for the tournament backend, which can't be had here. It is test and run code, not part
 * of the app: a small HTTP server bound to 127.0.0.1 that answers each GET with a file of a data
 * folder. The request's path names the file, and a query names a file inside the folder of that
 * path: GET /getNews serves <data>/getNews.json, GET /getPlayerProfile?playerId=7 serves
 * <data>/getPlayerProfile/playerId=7.json, GET /img/player7.png serves <data>/img/player7.png.
 * A name is tried as given and then with ".json" added; a request with no such file gets 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class BackendServer {
    private final HttpServer server;
    private final File dataDir;

    private BackendServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Serves the data folder on the given port; 0 takes a free one. */
    public static BackendServer start(File dataDir, int port) throws IOException {
        return new BackendServer(dataDir, port);
    }

    /** The root address to hand to the app's backend setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            name += "/" + query;
        }
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            file = new File(dataDir, name + ".json");
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on its own: java backend.BackendServer DATA_DIR PORT */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Backend stand-in at " + server.url());
    }
}
