package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Stands in for the font server: GET fonts answers the font list in stubs/data/fonts/fonts.json. */
final class FontRoute {

    private FontRoute() {
    }

    static void register() {
        StubServer.handle("fonts", exchange -> StubServer.sendJson(exchange, new String(
                Files.readAllBytes(StubServer.dataFile("fonts/fonts.json").toPath()), StandardCharsets.UTF_8)));
    }
}
