package stubserver;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the DIY theme parts path of the resource server: GET diy/parts answers
 * {"data": {"lockGroup", "buttons", "sounds", "fonts", "effects"}} from stubs/data/diy/parts.json.
 * "{files}" in the data becomes this server's /files address.
 */
final class DiyPartRoute {

    private DiyPartRoute() {
    }

    static void register() {
        StubServer.handle("diy/parts", exchange -> KeyboardRoute.sendData(exchange, JsonParser.parseString(
                new String(Files.readAllBytes(StubServer.dataFile("diy/parts.json").toPath()), StandardCharsets.UTF_8))));
    }
}
