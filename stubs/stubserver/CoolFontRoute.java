package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stands in for the resource server's cool fonts: GET resource/coolfonts?key=&offset=&count=
 * answers {"fonts": [...]}, count fonts from offset of the category key in
 * stubs/data/zallerio/cool_fonts.json; an unknown category: 404; without key: 400.
 */
final class CoolFontRoute implements HttpHandler {

    static void register() {
        StubServer.handle("resource/coolfonts", new CoolFontRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String key = query.get("key");
        if (key == null) {
            StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject categories = JsonParser.parseString(new String(Files.readAllBytes(
                StubServer.dataFile("zallerio/cool_fonts.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        if (!categories.has(key)) {
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray fonts = categories.getAsJsonArray(key);
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(fonts.size())));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(fonts.size(), offset + count); i++) {
            page.add(fonts.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("fonts", page);
        StubServer.sendJson(exchange, body.toString());
    }
}
