package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the hashtag server: GET hashtags/group?key= answers the group of that key from
 * stubs/data/hashtags.json as {"data":{...}}; an unknown key: 404. GET hashtags/list answers all
 * groups, without their tags, as {"data":[...]}.
 */
final class HashTagRoute {

    static void register() {
        StubServer.handle("hashtags/list", exchange -> {
            JsonArray groups = JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("hashtags.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement group : groups) {
                group.getAsJsonObject().remove("tags");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.add("data", groups);
            StubServer.sendJson(exchange, reply.toString());
        });
        StubServer.handle("hashtags/group", exchange -> {
            String key = StubServer.query(exchange).get("key");
            for (JsonElement group : JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("hashtags.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (group.getAsJsonObject().get("key").getAsString().equals(key)) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("errorCode", 0);
                    reply.add("data", group);
                    StubServer.sendJson(exchange, reply.toString());
                    return;
                }
            }
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
        });
    }
}
