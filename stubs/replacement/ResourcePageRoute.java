package replacement;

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
 * {"data": page}, the page kept under "module/page" in stubs/data/resource_pages.json; an unknown
 * page: 404; without module or page: 400.
 */
final class ResourcePageRoute implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ReplacementServer.query(exchange);
        String module = query.get("module");
        String page = query.get("page");
        if (module == null || page == null) {
            ReplacementServer.reply(exchange, 400, "{\"errorCode\":400}");
            return;
        }
        JsonObject pages = JsonParser.parseString(new String(Files.readAllBytes(
                ReplacementServer.dataFile("resource_pages.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement data = pages.get(module + "/" + page);
        if (data == null) {
            ReplacementServer.reply(exchange, 404, "{\"errorCode\":404}");
            return;
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        ReplacementServer.reply(exchange, 200, body.toString());
    }
}
