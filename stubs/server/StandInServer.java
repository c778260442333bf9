// Stand-in for the app's servers (push messages, partner page, DIY and sound resource downloads),
// which can't be had here: a small HTTP server on 127.0.0.1 for the start runner and the tests. GET
// serves the data files under stubs/server/data (a path may leave off .json or .html); POST and PUT
// store the body, which later GETs of that path serve; routes answer from the request and the data.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    /** Answers one request: null body means 404. */
    public interface Route {
        byte[] answer(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    private static StandInServer running;

    private final HttpServer http;
    private final File dataDir = new File(System.getProperty("standin.data", "stubs/server/data"));
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        route("/api/push/pull", this::pullMessages);
        route("/api/diy/ins/avatars", this::avatars);
        http.start();
    }

    /** Starts the server on the port (once per process) and returns it. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public File dataFile(String path) {
        File f = new File(dataDir, path);
        for (String ext : new String[]{"", ".json", ".html"}) {
            File candidate = new File(dataDir, path + ext);
            if (candidate.isFile()) {
                return candidate;
            }
        }
        return f;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if ("POST".equals(ex.getRequestMethod()) || "PUT".equals(ex.getRequestMethod())) {
            body = ex.getRequestBody().readAllBytes();
            uploads.put(path, body);
            body = ("{\"errorCode\":0,\"size\":" + body.length + "}").getBytes(StandardCharsets.UTF_8);
        } else if (routes.containsKey(path)) {
            body = routes.get(path).answer(ex, query(ex));
        } else if (uploads.containsKey(path)) {
            body = uploads.get(path);
        } else {
            File f = dataFile(path.substring(1));
            body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (body == null) {
            code = 404;
            body = new byte[0];
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** The push messages whose days (yyyyMMdd of start and end time) hold the asked date. */
    private byte[] pullMessages(HttpExchange ex, Map<String, String> q) throws IOException {
        String date = q.getOrDefault("date", "");
        JsonArray all = new Gson().fromJson(Files.readString(dataFile("push/messages").toPath()), JsonArray.class);
        JsonArray data = new JsonArray();
        for (JsonElement e : all) {
            JsonObject m = e.getAsJsonObject();
            String start = day(m, "startTime");
            String end = day(m, "endTime");
            if (start.compareTo(date) <= 0 && (end.isEmpty() || date.compareTo(end) <= 0)) {
                data.add(m);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.add("data", data);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Pages of 12 DIY profile avatars, their image addresses on this server. */
    private byte[] avatars(HttpExchange ex, Map<String, String> q) throws IOException {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        JsonArray all = new Gson().fromJson(Files.readString(dataFile("diy/ins/avatars").toPath()), JsonArray.class);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/diy/ins/";
        JsonArray items = new JsonArray();
        for (int i = page * 12; i < Math.min(all.size(), page * 12 + 12); i++) {
            JsonObject a = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("key", a.get("key").getAsString());
            item.addProperty("url", base + a.get("file").getAsString());
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("hasMore", all.size() > page * 12 + 12);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String day(JsonObject m, String key) {
        return m.has(key) ? m.get(key).getAsString().substring(0, 10).replace("-", "") : "";
    }
}
