package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the hashtag server: GET hashtags/group?key= answers the group of that key from
 * stubs/data/hashtags.json as {"data":{...}}; an unknown key: 404. GET hashtags/list answers all
 * groups, without their tags, as {"data":[...]}. The Halloween GIF server is the same kind of
 * catalog (halloween/list and halloween/detail over stubs/data/halloween.json, without "gifs").
 */
final class HashTagRoute {

    static void register() {
        catalog("hashtags/list", "hashtags/group", "hashtags.json", "tags");
        catalog("halloween/list", "halloween/detail", "halloween.json", "gifs");
    }

    /**
     * GET list answers the entries of that data file without their items; GET detail?key= answers
     * the entry of that key; an unknown key: 404. "{files}" in the data becomes this server's /files
     * address.
     */
    private static void catalog(String list, String detail, String file, String items) {
        StubServer.handle(list, exchange -> {
            JsonArray entries = read(file);
            for (JsonElement entry : entries) {
                entry.getAsJsonObject().remove(items);
            }
            KeyboardRoute.sendData(exchange, entries);
        });
        StubServer.handle(detail, exchange -> {
            String key = StubServer.query(exchange).get("key");
            for (JsonElement entry : read(file)) {
                if (entry.getAsJsonObject().get("key").getAsString().equals(key)) {
                    KeyboardRoute.sendData(exchange, entry);
                    return;
                }
            }
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonArray read(String file) throws java.io.IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(
                StubServer.dataFile(file).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }
}
