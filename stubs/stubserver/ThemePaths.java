/*
 * Stand-in for the theme server's paths: /api/themes/categories answers the theme categories from
 * stubs/data/themes/categories.json, /api/themes/category a category's page of themes from
 * stubs/data/themes/category/<category>.json. The theme repository's calls: themes/list?key= a
 * category's themes with the ones submitted to it, themes/package?package= the themes of a
 * package, themes/designer?key= a designer of stubs/data/themes/designers.json (404 when unknown),
 * themes/submit (a JSON theme with key and category) stores a theme until themes/delete?key=.
 * "{files}" in the data becomes this server's /files address.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ThemePaths {

    /** Submitted themes by key. */
    private static final Map<String, JsonObject> SUBMITTED = new ConcurrentHashMap<>();

    private ThemePaths() {
    }

    static void register() {
        StubServer.handle("themes/categories", exchange -> sendFile(exchange, "themes/categories.json"));
        StubServer.handle("themes/category", exchange -> sendFile(exchange,
                "themes/category/" + StubServer.query(exchange).get("category") + ".json"));
        StubServer.handle("themes/list", exchange -> {
            String category = StubServer.query(exchange).get("key");
            JsonArray themes = categoryThemes(category);
            SUBMITTED.values().stream().filter(t -> category != null && category.equals(string(t, "category")))
                    .forEach(themes::add);
            sendThemes(exchange, themes);
        });
        StubServer.handle("themes/package", exchange -> {
            String pkg = StubServer.query(exchange).get("package");
            JsonArray themes = new JsonArray();
            File[] files = StubServer.dataFile("themes/category").listFiles();
            for (File file : files == null ? new File[0] : files) {
                for (JsonElement theme : categoryThemes(file.getName().replace(".json", ""))) {
                    if (pkg != null && pkg.equals(string(theme.getAsJsonObject(), "pkg_name"))) {
                        themes.add(theme);
                    }
                }
            }
            sendThemes(exchange, themes);
        });
        StubServer.handle("themes/designer", exchange -> {
            JsonObject designers = read("themes/designers.json").getAsJsonObject();
            JsonElement designer = designers.get(String.valueOf(StubServer.query(exchange).get("key")));
            if (designer == null) {
                StubServer.send(exchange, 404, new byte[0]);
            } else {
                StubServer.sendJson(exchange, designer.toString());
            }
        });
        StubServer.handle("themes/submit", exchange -> {
            JsonElement theme = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (!theme.isJsonObject() || string(theme.getAsJsonObject(), "key") == null) {
                StubServer.send(exchange, 400, new byte[0]);
                return;
            }
            SUBMITTED.put(string(theme.getAsJsonObject(), "key"), theme.getAsJsonObject());
            StubServer.sendJson(exchange, "{}");
        });
        StubServer.handle("themes/delete", exchange -> {
            SUBMITTED.remove(String.valueOf(StubServer.query(exchange).get("key")));
            StubServer.sendJson(exchange, "{}");
        });
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray categoryThemes(String category) throws IOException {
        File file = StubServer.dataFile("themes/category/" + category + ".json");
        return file.isFile()
                ? read("themes/category/" + category + ".json").getAsJsonObject().getAsJsonObject("data")
                        .getAsJsonArray("themeList").deepCopy()
                : new JsonArray();
    }

    private static void sendThemes(HttpExchange exchange, JsonArray themes) throws IOException {
        JsonObject list = new JsonObject();
        list.add("themeList", themes);
        StubServer.sendJson(exchange, list.toString().replace("{files}", StubServer.baseUrl() + "files"));
    }

    private static JsonElement read(String path) throws IOException {
        return JsonParser.parseString(
                new String(Files.readAllBytes(StubServer.dataFile(path).toPath()), StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = StubServer.dataFile(path);
        if (file.isFile()) {
            StubServer.sendJson(exchange, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{files}", StubServer.baseUrl() + "files"));
        } else {
            StubServer.send(exchange, 404, new byte[0]);
        }
    }
}
