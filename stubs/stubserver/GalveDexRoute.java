/*
 * Stand-in for the partner reward page: /api/galvedex/scene?sk=&lzdid= answers the page of
 * stubs/data/galvedex/scene.html; without the key or the device id, 400.
 */
package stubserver;

import java.nio.file.Files;
import java.util.Map;

final class GalveDexRoute {

    private GalveDexRoute() {
    }

    static void register() {
        StubServer.handle("galvedex/scene", exchange -> {
            Map<String, String> q = StubServer.query(exchange);
            if (q.getOrDefault("sk", "").isEmpty() || q.getOrDefault("lzdid", "").isEmpty()) {
                StubServer.send(exchange, 400, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            StubServer.send(exchange, 200, Files.readAllBytes(StubServer.dataFile("galvedex/scene.html").toPath()));
        });
    }
}
