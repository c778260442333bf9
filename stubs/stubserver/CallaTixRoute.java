/*
 * Stand-in for the DIY profile server's avatar path: /api/diy/ins/avatars?page=n answers page n (12
 * a page) of stubs/data/diy/ins/avatars.json, each avatar's image served under /files/diy/ins/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class CallaTixRoute {

    private static final int PAGE_SIZE = 12;

    private CallaTixRoute() {
    }

    static void register() {
        StubServer.handle("diy/ins/avatars", exchange -> {
            int page = Integer.parseInt(StubServer.query(exchange).getOrDefault("page", "0"));
            JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(
                    StubServer.dataFile("diy/ins/avatars.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            JsonArray items = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
                JsonObject avatar = all.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("key", avatar.get("key"));
                item.addProperty("url", StubServer.baseUrl() + "files/diy/ins/" + avatar.get("file").getAsString());
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("hasMore", all.size() > (page + 1) * PAGE_SIZE);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            StubServer.sendJson(exchange, reply.toString());
        });
    }
}
