package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * Stands in for the keyboard-theme paths of the app's server. The themes of a category are the
 * array in stubs/data/keyboards/<category>.json; without a category, all files in name order.
 * GET keyboards?category=&offset= answers {"data":{"offset","list"}}, the PAGE themes from offset
 * and the offset after them; GET keyboards/detail?key= answers {"data": theme} (404 when unknown).
 * "{files}" in the data becomes this server's /files address.
 */
final class KeyboardRoute {

    static final int PAGE = 10;

    private KeyboardRoute() {
    }

    static void register() {
        StubServer.handle("keyboards", KeyboardRoute::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        JsonArray themes = themes(query.get("category"));
        if (exchange.getRequestURI().getPath().endsWith("/detail")) {
            for (JsonElement theme : themes) {
                if (theme.getAsJsonObject().get("key").getAsString().equals(query.get("key"))) {
                    sendData(exchange, theme);
                    return;
                }
            }
            StubServer.send(exchange, 404, new byte[0]);
            return;
        }
        sendData(exchange, page(themes, query.get("offset")));
    }

    /** {"offset": the next page's start, "list": the page of items from offset}. */
    static JsonObject page(JsonArray items, String offsetParam) {
        int offset = offsetParam == null ? 0 : Integer.parseInt(offsetParam);
        JsonArray list = new JsonArray();
        for (int i = offset; i < items.size() && list.size() < PAGE; i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("offset", offset + list.size());
        page.add("list", list);
        return page;
    }

    static void sendData(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        StubServer.sendJson(exchange, reply.toString().replace("{files}", StubServer.baseUrl() + "files"));
    }

    private static JsonArray themes(String category) throws IOException {
        File dir = StubServer.dataFile("keyboards");
        File[] files = category == null ? dir.listFiles() : new File[]{new File(dir, category + ".json")};
        JsonArray themes = new JsonArray();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    themes.addAll(JsonParser.parseString(
                            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray());
                }
            }
        }
        return themes;
    }
}
