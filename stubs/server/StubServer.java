/*
 * Stand-in of the app's server, for runs and tests only (the real server cannot be had; it speaks
 * the project's app <-> server protocol, server_url/upload_url of res/values/config.xml). It
 * serves, on http://127.0.0.1:18080, the app API (POST /api/<method>), the upload cloud (POST
 * /upload?name=...) and the stored files (GET /files/<key>, with Range), from an in-memory store
 * filled from stubs/seed/seed.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    /** Seed folder; the system property "stubs.seed" overrides it (default: relative to the working dir). */
    private static final String SEED_DIR = System.getProperty("stubs.seed", "stubs/seed");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static StubServer instance;

    private final Store store;
    private final Api api;

    private StubServer(Store store) throws IOException {
        this.store = store;
        this.api = new Api(store);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/api/", this::handleApi);
        http.createContext("/upload", this::handleUpload);
        http.createContext("/files/", this::handleFile);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon flag of the thread that starts the server:
        // starting it from a daemon thread lets the JVM of a run or test end.
        Thread starter = new Thread(http::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the stand-in once per JVM (later calls return the running one). */
    public static synchronized StubServer start() {
        if (instance == null) {
            File seed = new File(SEED_DIR);
            if (!new File(seed, "seed.json").isFile()) {
                throw new IllegalStateException("no seed.json in " + seed.getAbsolutePath());
            }
            try {
                instance = new StubServer(new Store(seed));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** The running stand-in, or null before start(). */
    public static synchronized StubServer get() {
        return instance;
    }

    /** Reloads the store from the seed (drops everything posted and uploaded since). */
    public void reset() {
        synchronized (store) {
            store.load();
        }
    }

    // ---- inspection for tests (copies) ----

    /** Reports received by v4.toCalLife.objectAdd/cookBookAdd/eggAdd: {id, method, userId, createTime, params}. */
    public List<JSONObject> reports() {
        synchronized (store) {
            return copies(store.reports);
        }
    }

    /** The shared archive with this id (any status), or null. */
    public JSONObject share(String id) {
        synchronized (store) {
            JSONObject share = Store.find(store.shares, "id", id);
            return share == null ? null : JSON.parseObject(share.toJSONString());
        }
    }

    /** The cloud archives of a user. */
    public List<JSONObject> userArchives(String userId) {
        synchronized (store) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : store.userArchives) {
                if (userId.equals(a.getString("userId"))) {
                    list.add(a);
                }
            }
            return copies(list);
        }
    }

    /** The bytes of a stored file (seed file or upload), or null. */
    public byte[] file(String key) {
        synchronized (store) {
            return store.file(key);
        }
    }

    private static List<JSONObject> copies(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            out.add(JSON.parseObject(r.toJSONString()));
        }
        return out;
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api/".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JSONObject params;
        try {
            params = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        } catch (RuntimeException e) {
            params = null;
        }
        String answer = params == null
                ? "{\"code\":400,\"msg\":\"bad request body\",\"isSuccess\":false,\"curPage\":0,"
                + "\"totalPages\":0,\"count\":0,\"results\":null}"
                : api.call(method, params, signedInUser(exchange));
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** POST /upload?name=<file name>: stores the body as a new file, answers {key, url}. */
    private void handleUpload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, "{\"msg\":\"use POST\"}");
            return;
        }
        if (signedInUser(exchange) == null) {
            sendJson(exchange, 401, "{\"code\":401,\"msg\":\"please sign in\",\"isSuccess\":false}");
            return;
        }
        String key;
        synchronized (store) {
            key = store.putUpload(queryParam(exchange, "name"), body);
        }
        JSONObject answer = new JSONObject();
        answer.put("key", key);
        answer.put("url", BASE_URL + "/files/" + key);
        sendJson(exchange, 200, answer.toJSONString());
    }

    /** GET /files/<key>, honouring "Range: bytes=N-" and "bytes=N-M". */
    private void handleFile(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        String key = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (store) {
            bytes = store.file(key);
        }
        if (bytes == null) {
            sendJson(exchange, 404, "{\"msg\":\"no such file\"}");
            return;
        }
        String type = contentType(key);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(exchange, 200, type, bytes);
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
        if (start >= bytes.length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(exchange, 416, type, new byte[0]);
            return;
        }
        byte[] part = Arrays.copyOfRange(bytes, (int) start, (int) end + 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        send(exchange, 206, type, part);
    }

    /** The seed user whose token is in X-Client-User: {"authorization_token":"<token>"}, or null. */
    private JSONObject signedInUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("X-Client-User");
        if (header == null || header.isEmpty()) {
            return null;
        }
        try {
            String token = JSON.parseObject(header).getString("authorization_token");
            synchronized (store) {
                return store.userByToken(token);
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String contentType(String key) {
        String name = key.toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
