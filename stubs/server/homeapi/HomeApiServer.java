/*
 * Stand-in for the home API server, which can't be had here. It answers
 * GET /index.php/api/index/index with {"toutiaozixun":{"item":[{"title","thumb","link"}]}},
 * built at each request from a file of items, one a line: title, thumb and link, tab-separated.
 * Start: HomeApiServer PORT ITEMS_FILE (it listens on 127.0.0.1).
 */
package homeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HomeApiServer {

    static final String PATH = "/index.php/api/index/index";

    /** Starts the server; port 0 takes a free one (getAddress() tells which). */
    public static HttpServer start(int port, Path items) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            boolean found = exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals(PATH);
            byte[] body = found ? homeJson(items).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String homeJson(Path items) throws IOException {
        JsonArray list = new JsonArray();
        for (String line : Files.readAllLines(items, StandardCharsets.UTF_8)) {
            String[] field = line.split("\t");
            if (field.length == 3) {
                JsonObject item = new JsonObject();
                item.addProperty("title", field[0]);
                item.addProperty("thumb", field[1]);
                item.addProperty("link", field[2]);
                list.add(item);
            }
        }
        JsonObject toutiaozixun = new JsonObject();
        toutiaozixun.add("item", list);
        JsonObject home = new JsonObject();
        home.add("toutiaozixun", toutiaozixun);
        return home.toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("home API on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
