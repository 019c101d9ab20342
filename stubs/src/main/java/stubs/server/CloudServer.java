/*
 * Stand-in for the app's cloud server: the REST host behind IBaseApiService (base URL from
 * RegionSettings.json, API_CONFIGURATION.PROD.BASE_URL), plus the partner health-record token
 * endpoint (PKB) and the video-list endpoint that the same interface calls. It keeps what it is
 * sent (users, tokens, readings, files) in memory, optionally persisted to a JSON file, and
 * answers from it in the JSON shapes of the app's response models.
 *
 * Run: java -cp stubs/target/classes:gson-2.10.1.jar stubs.server.CloudServer [port] [data.json] [settings.json]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: what the handlers read. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final String token;
        final String base;
        final Store store;

        Call(String method, String path, Map<String, String> query, JsonObject body, String token, String base, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.base = base;
            this.store = store;
        }

        /** The signed-in user of the Authorization header; a missing or expired token answers 401. */
        JsonObject user() throws Fail {
            JsonObject user = store.userForToken(token);
            if (user == null) throw new Fail(401, "INVALID_TOKEN", "Access token is missing, unknown or expired");
            return user;
        }

        String q(String name) {
            return query.get(name);
        }

        long qLong(String name, long fallback) {
            return Json.toLong(query.get(name), fallback);
        }

        String url(String fileId) {
            return base + "files/" + fileId;
        }
    }

    /** A refused request: status 200 with success false and an error code the app maps, or a transport status. */
    static final class Fail extends Exception {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Fail(String code, String message) {
            this(200, code, message);
        }
    }

    /** A non-JSON answer: a file, a redirect or a short text page. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] data;
        final String location;

        Raw(int status, String type, byte[] data, String location) {
            this.status = status;
            this.type = type;
            this.data = data;
            this.location = location;
        }

        static Raw text(String text) {
            return new Raw(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Told the path of each request handled (tests read which endpoints the app called). */
    public static volatile java.util.function.Consumer<String> onRequest;
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;

    static void route(String method, String path, Handler handler) {
        ROUTES.put(method + " " + path, handler);
    }

    static {
        AccountApi.register();
        SyncApi.register();
        ReportApi.register();
        RewardsApi.register();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = args.length > 1 ? Paths.get(args[1]) : null;
        Path settings = args.length > 2 ? Paths.get(args[2]) : null;
        start(port, data, settings);
        System.out.println("Cloud server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static synchronized void start(int port) throws IOException {
        start(port, null, null);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); data and settings files are optional. */
    public static synchronized void start(int port, Path dataFile, Path settingsFile) throws IOException {
        if (server != null) stop();
        store = new Store(dataFile, settingsFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CloudServer::exchange);
        // One thread: requests are handled one after another, so the store needs no locking.
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        store = null;
    }

    /** The port the running server listens on. */
    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /**
     * Records a store purchase (purchase token, product, expiry) that transaction/upload then finds
     * valid, as the store's receipt check would. Only a test's own call sets one.
     */
    public static synchronized void registerPurchase(String purchaseToken, String productId, long expiryMillis) {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", productId);
        purchase.addProperty("expiry", expiryMillis);
        Json.obj(store.db, "purchases").add(purchaseToken, purchase);
        store.save();
    }

    private static void exchange(HttpExchange ex) throws IOException {
        int status;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String location = null;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (onRequest != null) onRequest.accept("/" + path);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String raw = readAll(ex.getRequestBody());
            JsonObject body = new JsonObject();
            if (!raw.isBlank()) {
                try {
                    JsonElement parsed = JsonParser.parseString(raw);
                    if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
                } catch (JsonParseException e) {
                    throw new Fail(400, "INVALID_PARAMETER", "The body is not JSON");
                }
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            Handler handler = ROUTES.get(method + " " + path);
            if (handler == null && path.startsWith("files/")) handler = CloudServer::file;
            if (handler == null && "GET".equals(method) && Json.obj(store.settings, "pages").has(path)) handler = CloudServer::page;
            if (handler == null) throw new Fail(404, "NOT_FOUND", "No endpoint " + method + " " + path);
            Object result = handler.handle(new Call(method, path, query, body, token, "http://" + host + "/", store));
            if (!"GET".equals(method)) store.save();
            if (result instanceof Raw) {
                Raw r = (Raw) result;
                status = r.status;
                type = r.type;
                out = r.data;
                location = r.location;
            } else {
                status = 200;
                out = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.status;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("errorCode", fail.code);
            error.addProperty("message", fail.getMessage());
            out = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("errorCode", "INTERNAL_SERVER_ERROR");
            error.addProperty("message", String.valueOf(e));
            out = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET files/{id}: the files the server keeps (profile images, reports, uploads); the id is the secret. */
    private static Object file(Call call) throws Fail {
        JsonObject file = Json.obj(call.store.db, "files").getAsJsonObject(call.path.substring("files/".length()));
        if (file == null) throw new Fail(404, "NOT_FOUND", "No such file");
        return new Raw(200, Json.str(file, "type"), java.util.Base64.getDecoder().decode(Json.str(file, "data")), null);
    }

    /** GET of a web page that the app links to (FAQ, notices): the pages of the settings, in HTML. */
    private static Object page(Call call) {
        String html = Json.obj(call.store.settings, "pages").get(call.path).getAsString();
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private CloudServer() {
    }
}
