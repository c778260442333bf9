package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the sticker server: GET stickers/groups?type=popular|all answers the groups of
 * stubs/data/sticker_groups.json as {"data":[...]}: all of them, or for popular those marked
 * popular, with the icon and sticker file names made into addresses of stickers/file on this
 * server. Another type: 400. GET stickers/file?name= answers that PNG of stubs/data/stickers.
 */
final class StickerRoute implements HttpHandler {

    static void register() {
        StubServer.handle("stickers/groups", new StickerRoute());
        StubServer.handle("stickers/file", new StickerRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/file")) {
            sendFile(exchange);
            return;
        }
        String type = StubServer.query(exchange).get("type");
        if (!"popular".equals(type) && !"all".equals(type)) {
            StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray groups = JsonParser.parseString(new String(Files.readAllBytes(
                StubServer.dataFile("sticker_groups.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/stickers/file?name=";
        JsonArray list = new JsonArray();
        for (JsonElement group : groups) {
            JsonObject item = group.getAsJsonObject();
            if ("all".equals(type) || (item.has("popular") && item.get("popular").getAsBoolean())) {
                item.addProperty("icon", files + item.get("icon").getAsString());
                JsonArray stickers = new JsonArray();
                for (JsonElement sticker : item.getAsJsonArray("stickers")) {
                    stickers.add(files + sticker.getAsString());
                }
                item.add("stickers", stickers);
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.add("data", list);
        StubServer.sendJson(exchange, reply.toString());
    }

    private static void sendFile(HttpExchange exchange) throws IOException {
        File file = new File(StubServer.dataFile("stickers"),
                new File(String.valueOf(StubServer.query(exchange).get("name"))).getName());
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        StubServer.send(exchange, 200, Files.readAllBytes(file.toPath()));
    }
}
