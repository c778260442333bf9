package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stands in for the kaomoji and text-art server: GET kaomoji/detail?key=&type= answers the pack of
 * that key and type from stubs/data/kaomoji.json as {"data":{...}}; an unknown pack: 404.
 * GET kaomoji/list?type= answers the packs of that type, without their items, as {"data":[...]}.
 */
final class KaomojiRoute {

    static void register() {
        StubServer.handle("kaomoji/list", exchange -> {
            String type = StubServer.query(exchange).get("type");
            JsonArray packs = new JsonArray();
            for (JsonElement pack : JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("kaomoji.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (pack.getAsJsonObject().get("type").getAsString().equals(type)) {
                    JsonObject item = pack.getAsJsonObject().deepCopy();
                    item.remove("items");
                    packs.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.add("data", packs);
            StubServer.sendJson(exchange, reply.toString());
        });
        StubServer.handle("kaomoji/detail", exchange -> {
            Map<String, String> query = StubServer.query(exchange);
            for (JsonElement pack : JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("kaomoji.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject item = pack.getAsJsonObject();
                if (item.get("key").getAsString().equals(query.get("key"))
                        && item.get("type").getAsString().equals(query.get("type"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("errorCode", 0);
                    reply.add("data", item);
                    StubServer.sendJson(exchange, reply.toString());
                    return;
                }
            }
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
        });
    }
}
