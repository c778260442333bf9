package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's servers, which can't be had: one HTTP server on 127.0.0.1 (a free port)
 * for every path the app calls. Each path has a route (a handler) registered in ROUTES; routes
 * answer from the request and the data files in stubs/data. start() publishes the address as the
 * system property api_base_url, which the app's HTTP clients read.
 */
public final class ReplacementServer {

    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();

    static {
        ROUTES.put("/api/weather", new WeatherRoute());
        ROUTES.put("/api/resource/page", new ResourcePageRoute());
    }

    private ReplacementServer() {
    }

    /** Starts the server once per JVM; returns the base address ("http://127.0.0.1:port/api/"). */
    public static synchronized String start() throws IOException {
        String running = System.getProperty("api_base_url");
        if (running != null) {
            return running;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ReplacementServer::dispatch);
        server.setExecutor(null);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        System.setProperty("api_base_url", base);
        return base;
    }

    public static void register(String path, HttpHandler route) {
        ROUTES.put(path, route);
    }

    /** A data file kept under stubs/data (the folder is the system property stubs.dir, else stubs). */
    public static File dataFile(String name) {
        return new File(new File(System.getProperty("stubs.dir", "stubs"), "data"), name);
    }

    /** The query's parameters, decoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    public static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            HttpHandler route = ROUTES.get(exchange.getRequestURI().getPath());
            if (route == null) {
                reply(exchange, 404, "{\"errorCode\":404}");
            } else {
                route.handle(exchange);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"errorCode\":500}");
        } finally {
            exchange.close();
        }
    }
}
