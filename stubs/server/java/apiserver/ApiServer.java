/*
 * Stand-in for the app's API server, which can't be had: a small working replacement on the JDK's HTTP
 * server. It serves the paths of the app's ApplicationParams constants, takes form POSTs and query strings,
 * and answers the envelope the app's beans read: {"code":"0","msg":"...","data":...}. Its state lives in
 * memory, loaded at start from seed.json beside it; every answer is computed from that state and the
 * request. Images in the seed point at @BASE@img/<colour>.png, solid placeholder pictures it draws itself;
 * @BASE@ becomes its own address in every answer.
 *
 * Start: java apiserver.ApiServer [port]   (port 8080 by default; the app's default base address)
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** One request: the form body and query parameters together. */
    public static class Request {
        final Map<String, String> params = new HashMap<>();

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    /** A refusal: answered with its code and message instead of "0". */
    public static class Refusal extends RuntimeException {
        final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Request request);
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    public final JsonObject state;
    private HttpServer server;

    public ApiServer() {
        InputStream seed = ApiServer.class.getResourceAsStream("seed.json");
        state = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        LoginApi.register(this);
        NewsApi.register(this);
        VocabularyApi.register(this);
        ClassApi.register(this);
        QuestionApi.register(this);
        PersonalApi.register(this);
    }

    void on(String path, Handler handler) {
        handlers.put("/" + path, handler);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            body = placeholderPng(path.substring(5, path.length() - 4));
            type = "image/png";
        } else if (handlers.containsKey(path)) {
            Request request = new Request();
            parse(exchange.getRequestURI().getRawQuery(), request);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request);
            Object answer = answer(handlers.get(path), request);
            String text = answer instanceof String ? (String) answer : gson.toJson(answer);
            body = text.replace("@BASE@", "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .getBytes(StandardCharsets.UTF_8);
            if (answer instanceof String) {
                type = "text/html; charset=UTF-8";
            }
        } else {
            status = 404;
            body = gson.toJson(envelope("404", "没有这个接口: " + path, null)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // One request per connection: a client that drops an answer half read never gets it as the next one's.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(Handler handler, Request request) {
        synchronized (state) {
            try {
                Object data = handler.handle(request);
                return data instanceof String ? data : envelope("0", "成功", data);
            } catch (Refusal refusal) {
                return envelope(refusal.code, refusal.getMessage(), null);
            }
        }
    }

    private static JsonObject envelope(String code, String msg, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? null : new Gson().toJsonTree(data));
        return envelope;
    }

    private static void parse(String encoded, Request request) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 picture of one colour, given as six hex digits. */
    private static byte[] placeholderPng(String hex) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(hex.matches("[0-9a-fA-F]{6}") ? hex : "999999", 16)).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The last SMS code sent to a mobile number, as its owner reads it off the phone. */
    public String smsCodeSentTo(String mobile) {
        return LoginApi.sentCodes.get(mobile);
    }

    // ---- state helpers shared by the parts' handlers ----

    JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    JsonObject find(String table, String key, int value) {
        for (JsonElement row : table(table)) {
            if (row.getAsJsonObject().get(key).getAsInt() == value) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject findOrRefuse(String table, String key, int value, String msg) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw new Refusal("1", msg);
        }
        return row;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user as the beans nest it: id, name, avatar and ID number, never the password. */
    JsonObject publicUser(int userId) {
        JsonObject user = findOrRefuse("users", "user_id", userId, "用户不存在").deepCopy();
        user.remove("password");
        user.remove("mobile");
        return user;
    }

    /**
     * Cursor paging, newest first: the rows whose key is below the cursor (all of them when the cursor is 0),
     * ordered by that key from high to low, at most pageSize.
     */
    static List<JsonObject> page(List<JsonObject> rows, String key, int cursor, int pageSize) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt()));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject row : sorted) {
            if ((cursor == 0 || row.get(key).getAsInt() < cursor) && page.size() < pageSize) {
                page.add(row);
            }
        }
        return page;
    }

    /** The rows of a table whose key holds the given number. */
    List<JsonObject> rowsWhere(String table, String key, int value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (row.get(key).getAsInt() == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    // ---- collecting (and praising): rows {kind, user_id, item_id} in "favors" ----

    JsonObject favor(String kind, int userId, int itemId) {
        for (JsonObject row : rows("favors")) {
            if (row.get("kind").getAsString().equals(kind) && row.get("user_id").getAsInt() == userId
                    && row.get("item_id").getAsInt() == itemId) {
                return row;
            }
        }
        return null;
    }

    public int favorCount(String kind, int itemId) {
        int count = 0;
        for (JsonObject row : rows("favors")) {
            if (row.get("kind").getAsString().equals(kind) && row.get("item_id").getAsInt() == itemId) {
                count++;
            }
        }
        return count;
    }

    /** type "1" collects, "0" cancels; collecting twice or cancelling what is not collected is refused. */
    void setFavor(String kind, int userId, int itemId, String type) {
        JsonObject row = favor(kind, userId, itemId);
        if ("1".equals(type)) {
            if (row != null) {
                throw new Refusal("1", "已收藏");
            }
            row = new JsonObject();
            row.addProperty("kind", kind);
            row.addProperty("user_id", userId);
            row.addProperty("item_id", itemId);
            table("favors").add(row);
        } else {
            if (row == null) {
                throw new Refusal("1", "未收藏");
            }
            table("favors").remove(row);
        }
    }

    /** A copy of the row with favor_count and is_favor for this user. */
    JsonObject withFavor(JsonObject row, String kind, String idKey, int userId) {
        JsonObject copy = row.deepCopy();
        int id = row.get(idKey).getAsInt();
        copy.addProperty("favor_count", favorCount(kind, id));
        copy.addProperty("is_favor", favor(kind, userId, id) != null ? 1 : 0);
        return copy;
    }

    /** Copies of the rows with the author nested as "user", as the comment beans read them. */
    List<JsonObject> withUsers(List<JsonObject> rows) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.add("user", publicUser(row.get("user_id").getAsInt()));
            copies.add(copy);
        }
        return copies;
    }

    /** Appends a row to the table under the next id, with the request's user and the time now. */
    JsonObject append(String table, String idKey, int userId, JsonObject row) {
        row.addProperty(idKey, nextId(table, idKey));
        row.addProperty("user_id", userId);
        row.addProperty("create_time", now());
        table(table).add(row);
        return row;
    }

    static String required(Request request, String name, String msg) {
        String value = request.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("1", msg);
        }
        return value;
    }

    static boolean contains(JsonObject row, String field, String keyword) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().contains(keyword);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        System.out.println("API server stand-in on http://127.0.0.1:" + new ApiServer().start(port) + "/");
    }
}
