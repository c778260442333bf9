package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the Halloween GIF server: GET halloween/list answers the categories of
 * stubs/data/halloween.json, without their GIFs, as {"data":[...]}; GET halloween/detail?key=
 * answers the category of that key with its GIFs as {"data":{...}}; an unknown key: 404.
 * "{files}" in the data becomes this server's /files address.
 */
final class HalloweenRoute {

    private HalloweenRoute() {
    }

    static void register() {
        StubServer.handle("halloween/list", exchange -> {
            JsonArray categories = JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("halloween.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement category : categories) {
                category.getAsJsonObject().remove("gifs");
            }
            KeyboardRoute.sendData(exchange, categories);
        });
        StubServer.handle("halloween/detail", exchange -> {
            String key = StubServer.query(exchange).get("key");
            for (JsonElement category : JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("halloween.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (category.getAsJsonObject().get("key").getAsString().equals(key)) {
                    KeyboardRoute.sendData(exchange, category);
                    return;
                }
            }
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
        });
    }
}
