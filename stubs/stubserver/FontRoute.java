package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for the font and cool-fonts server: GET fonts answers the font list in
 * stubs/data/fonts/fonts.json, GET fonts/categories the categories in
 * stubs/data/fonts/categories.json, GET limit the limited-time unlock in stubs/data/fonts/limit.json.
 */
final class FontRoute implements HttpHandler {

    private final String file;

    private FontRoute(String file) {
        this.file = file;
    }

    static void register() {
        StubServer.handle("fonts", new FontRoute("fonts/fonts.json"));
        StubServer.handle("fonts/categories", new FontRoute("fonts/categories.json"));
        StubServer.handle("limit", new FontRoute("fonts/limit.json"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File data = StubServer.dataFile(file);
        if (!"GET".equals(exchange.getRequestMethod()) || !data.isFile()) {
            StubServer.send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        StubServer.send(exchange, 200, Files.readAllBytes(data.toPath()));
    }
}
