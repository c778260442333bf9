package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stands in for the theme server's theme-pack feed: GET themepacks?key=&offset= answers
 * {"data":{"offset","sections":[{"items"}]}} with the KeyboardRoute.PAGE packs of
 * stubs/data/themepacks/<key>.json from offset, as one section; past the end, no sections. An
 * unknown feed is 404. "{files}" in the data becomes this server's /files address.
 */
final class ThemePackRoute {

    private ThemePackRoute() {
    }

    static void register() {
        StubServer.handle("themepacks", exchange -> {
            Map<String, String> query = StubServer.query(exchange);
            File file = StubServer.dataFile("themepacks/" + query.get("key") + ".json");
            if (!file.isFile()) {
                StubServer.send(exchange, 404, new byte[0]);
                return;
            }
            JsonObject page = KeyboardRoute.page(JsonParser.parseString(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray(),
                    query.get("offset"));
            JsonArray sections = new JsonArray();
            if (page.getAsJsonArray("list").size() > 0) {
                JsonObject section = new JsonObject();
                section.add("items", page.remove("list"));
                sections.add(section);
            }
            page.remove("list");
            page.add("sections", sections);
            KeyboardRoute.sendData(exchange, page);
        });
    }
}
