package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
 * Stands in for the weather server: GET weather?lat=&lon=&params=&relocate= answers the weather of
 * the place in stubs/data/weather.json nearest to lat/lon, as {"data":{"lat","lon","params"}},
 * params being that place's weather. With relocate=0 and the params of a known place, the place
 * stays the one named there. Without lat or lon: 400; with no places: data null.
 */
final class WeatherRoute implements HttpHandler {

    static void register() {
        StubServer.handle("weather", new WeatherRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (RuntimeException e) {
            StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray places = JsonParser.parseString(new String(
                Files.readAllBytes(StubServer.dataFile("weather.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        String previous = null;
        if ("0".equals(query.get("relocate")) && query.get("params") != null) {
            previous = new Gson().fromJson(query.get("params"), String.class);
        }
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if (place.get("weather").getAsString().equals(previous)) {
                best = place;
                break;
            }
            double dLat = place.get("lat").getAsDouble() - lat;
            double dLon = place.get("lon").getAsDouble() - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        if (best != null) {
            JsonObject data = new JsonObject();
            data.addProperty("lat", String.valueOf(lat));
            data.addProperty("lon", String.valueOf(lon));
            data.add("params", best.get("weather"));
            reply.add("data", data);
        }
        StubServer.sendJson(exchange, reply.toString());
    }
}
