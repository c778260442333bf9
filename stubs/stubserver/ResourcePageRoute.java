package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stands in for the resource server's pages: GET resource/page?module=&page= answers
 * {"data": page}, the page kept under "module/page" in stubs/data/wallpapers_3d/resource_pages.json
 * (3D wallpapers, the cool-font categories, the DIY cool-font letter options); an unknown page:
 * 404; without module or page: 400. "{files}" in the data becomes this server's /files address.
 */
final class ResourcePageRoute implements HttpHandler {

    static void register() {
        StubServer.handle("resource/page", new ResourcePageRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String module = query.get("module");
        String page = query.get("page");
        if (module == null || page == null) {
            StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject pages = JsonParser.parseString(new String(Files.readAllBytes(
                StubServer.dataFile("wallpapers_3d/resource_pages.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonElement data = pages.get(module + "/" + page);
        if (data == null) {
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        StubServer.sendJson(exchange, body.toString().replace("{files}", StubServer.baseUrl() + "files"));
    }
}
