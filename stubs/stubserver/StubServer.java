/*
 * Stand-in for the app's servers (API, theme, dictionary and file downloads), which can't be had:
 * one small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 at a free port. start()
 * sets the system property api_base_url, the setting through which RequestManager reaches it. It
 * serves the data files kept in stubs/data under /files/ and answers the API paths from the
 * request and those files; each area adds its paths with handle().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    private static HttpServer server;
    /** The port, kept over stop() so that clients made earlier reach the server once it is back. */
    private static int port;

    private StubServer() {
    }

    /** Starts the server once and returns the API's base URL, which api_base_url then holds. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            port = server.getAddress().getPort();
            server.createContext("/files/", exchange -> {
                File file = dataFile(exchange.getRequestURI().getPath().substring("/files/".length()));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            });
            DictPaths.register();
            ThemePaths.register();
            WeatherRoute.register();
            PushRoute.register();
            CallaTixRoute.register();
            GalveDexRoute.register();
            ResourcePageRoute.register();
            CoolFontRoute.register();
            StickerRoute.register();
            KeyboardRoute.register();
            FontRoute.register();
            ThemePackRoute.register();
            HashTagRoute.register();
            KaomojiRoute.register();
            RecommendRoute.register();
            DiyPartRoute.register();
            server.start();
        }
        // set each time: tests in another Robolectric sandbox have their own copy of this class
        // and server, and may have pointed the JVM-wide setting at theirs
        System.setProperty("api_base_url", baseUrl() + "api/");
        return System.getProperty("api_base_url");
    }

    /** Stops the server: requests fail as with no network until start() runs again at the same address. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:port/ */
    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a path of the API: /api/ + path. */
    public static void handle(String path, HttpHandler handler) {
        server.createContext("/api/" + path, handler);
    }

    /** A file under stubs/data. */
    public static File dataFile(String path) {
        return new File(new File(System.getProperty("basedir", "."), "stubs/data"), path);
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    public static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }
}
