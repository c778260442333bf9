/*
 * Stand-in for the push server's pull path: /api/push/pull?date=yyyyMMdd answers the messages of
 * stubs/data/push/messages.json whose days (of startTime and endTime) hold the asked date.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class PushRoute {

    private PushRoute() {
    }

    static void register() {
        StubServer.handle("push/pull", exchange -> {
            String date = StubServer.query(exchange).getOrDefault("date", "");
            JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("push/messages.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            JsonArray data = new JsonArray();
            for (JsonElement e : all) {
                String start = day(e.getAsJsonObject(), "startTime");
                String end = day(e.getAsJsonObject(), "endTime");
                if (start.compareTo(date) <= 0 && (end.isEmpty() || date.compareTo(end) <= 0)) {
                    data.add(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.add("data", data);
            StubServer.sendJson(exchange, reply.toString());
        });
    }

    private static String day(JsonObject m, String key) {
        return m.has(key) ? m.get(key).getAsString().substring(0, 10).replace("-", "") : "";
    }
}
