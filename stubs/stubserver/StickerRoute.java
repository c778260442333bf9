package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

import okhttp3.Headers;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stands in for the sticker server: GET stickers/groups?type=popular|all answers the groups of
 * stubs/data/sticker_groups.json as {"data":[...]}: all of them, or for popular those marked
 * popular, with the icon and sticker file names made into addresses of stickers/file on this
 * server. Another type: 400. GET stickers/file?name= answers that PNG of stubs/data/stickers or
 * of the uploads.
 * Uploads: POST stickers/upload (multipart, parts "pics") stores each image in a folder of its own
 * and answers its url, size, width, height and md5; a part that is no image: 400. POST
 * stickers/config (a JSON array of those urls with "group" and "author") makes them a new group,
 * which "all" then lists after the groups of the data file; an empty array: 400.
 */
final class StickerRoute implements HttpHandler {

    static void register() {
        StubServer.handle("stickers/groups", new StickerRoute());
        StubServer.handle("stickers/file", new StickerRoute());
        StubServer.handle("stickers/upload", new StickerRoute());
        StubServer.handle("stickers/config", new StickerRoute());
    }

    /** The groups made from uploads, in the order they came. */
    private static final JsonArray UPLOADED = new JsonArray();
    private static File uploads;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/file")) {
            sendFile(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().endsWith("/upload")) {
            upload(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().endsWith("/config")) {
            config(exchange);
            return;
        }
        String type = StubServer.query(exchange).get("type");
        if (!"popular".equals(type) && !"all".equals(type)) {
            StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray groups = JsonParser.parseString(new String(Files.readAllBytes(
                StubServer.dataFile("sticker_groups.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        synchronized (UPLOADED) {
            groups.addAll(UPLOADED.deepCopy());
        }
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/stickers/file?name=";
        JsonArray list = new JsonArray();
        for (JsonElement group : groups) {
            JsonObject item = group.getAsJsonObject();
            if ("all".equals(type) || (item.has("popular") && item.get("popular").getAsBoolean())) {
                item.addProperty("icon", files + item.get("icon").getAsString());
                JsonArray stickers = new JsonArray();
                for (JsonElement sticker : item.getAsJsonArray("stickers")) {
                    stickers.add(files + sticker.getAsString());
                }
                item.add("stickers", stickers);
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.add("data", list);
        StubServer.sendJson(exchange, reply.toString());
    }

    private static void sendFile(HttpExchange exchange) throws IOException {
        File file = new File(StubServer.dataFile("stickers"),
                new File(String.valueOf(StubServer.query(exchange).get("name"))).getName());
        if (!file.isFile() && uploads != null) {
            file = new File(uploads, file.getName());
        }
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        StubServer.send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static synchronized File uploads() throws IOException {
        if (uploads == null) {
            uploads = Files.createTempDirectory("sticker-uploads").toFile();
        }
        return uploads;
    }

    private static void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/stickers/file?name=";
        JsonArray infos = new JsonArray();
        try (MultipartReader reader = new MultipartReader(
                Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                Headers headers = part.headers();
                if (!String.valueOf(headers.get("Content-Disposition")).contains("name=\"pics\"")) {
                    continue;
                }
                byte[] bytes = part.body().readByteArray();
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image == null) {
                    StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String md5 = md5(bytes);
                String name = md5 + ".png";
                Files.write(new File(uploads(), name).toPath(), bytes);
                JsonObject info = new JsonObject();
                info.addProperty("url", files + name);
                info.addProperty("size", bytes.length);
                info.addProperty("width", image.getWidth());
                info.addProperty("height", image.getHeight());
                info.addProperty("md5", md5);
                infos.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("uploadStickerInfos", infos);
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.add("data", data);
        StubServer.sendJson(exchange, reply.toString());
    }

    private static void config(HttpExchange exchange) throws IOException {
        JsonArray stickers = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonArray();
        if (stickers.isEmpty()) {
            StubServer.send(exchange, 400, "{\"errorCode\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray names = new JsonArray();
        for (JsonElement sticker : stickers) {
            String url = sticker.getAsJsonObject().get("url").getAsString();
            names.add(url.substring(url.lastIndexOf('=') + 1));
        }
        JsonObject first = stickers.get(0).getAsJsonObject();
        JsonObject group = new JsonObject();
        synchronized (UPLOADED) {
            group.addProperty("key", "upload_" + (UPLOADED.size() + 1));
            group.addProperty("name", first.get("group").getAsString());
            group.addProperty("author", first.get("author").getAsString());
            group.addProperty("popular", false);
            group.addProperty("icon", names.get(0).getAsString());
            group.add("stickers", names);
            UPLOADED.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", group.get("key").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.add("data", data);
        StubServer.sendJson(exchange, reply.toString());
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
