/*
 * Stand-in for the theme server's paths: /api/themes/categories answers the theme categories from
 * stubs/data/themes/categories.json, /api/themes/category a category's page of themes from
 * stubs/data/themes/category/<category>.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class ThemePaths {

    private ThemePaths() {
    }

    static void register() {
        StubServer.handle("themes/categories", exchange -> sendFile(exchange, "themes/categories.json"));
        StubServer.handle("themes/category", exchange -> sendFile(exchange,
                "themes/category/" + StubServer.query(exchange).get("category") + ".json"));
    }

    private static void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = StubServer.dataFile(path);
        if (file.isFile()) {
            StubServer.sendJson(exchange, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } else {
            StubServer.send(exchange, 404, new byte[0]);
        }
    }
}
