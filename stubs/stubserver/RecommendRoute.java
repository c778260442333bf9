package stubserver;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the recommendation page's path of the app's server: GET recommend answers
 * {"data": {"highlights", "buzzwords"}} from stubs/data/recommend.json. "{files}" in the data
 * becomes this server's /files address.
 */
final class RecommendRoute {

    private RecommendRoute() {
    }

    static void register() {
        StubServer.handle("recommend", exchange -> KeyboardRoute.sendData(exchange, JsonParser.parseString(
                new String(Files.readAllBytes(StubServer.dataFile("recommend.json").toPath()), StandardCharsets.UTF_8))));
    }
}
