/*
 * Stand-in for the dictionary server's paths: /api/dict answers where the dictionary of a type and
 * locale is downloaded from, if stubs/data/dicts holds it (<locale>_<type>.dict).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

final class DictPaths {

    private DictPaths() {
    }

    static void register() {
        StubServer.handle("dict", exchange -> {
            Map<String, String> q = StubServer.query(exchange);
            String name = "dicts/" + q.get("locale") + "_" + q.get("type") + ".dict";
            File file = StubServer.dataFile(name);
            if (!file.isFile()) {
                StubServer.send(exchange, 404, new byte[0]);
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", Integer.parseInt(q.get("type")));
            data.addProperty("locale", q.get("locale"));
            data.addProperty("url", StubServer.baseUrl() + "files/" + name);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            StubServer.sendJson(exchange, reply.toString());
        });
    }
}
