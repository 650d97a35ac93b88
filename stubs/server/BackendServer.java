// The stand-in for the app's backend server: a small HTTP server (JDK's com.sun.net.httpserver and
// Gson) with its state in memory, seeded from server/seed.json. Every call is GET (POST accepted)
// with the arguments as one JSON object in the `content` query parameter and the token in the
// `xytoken` header; every answer is JSON {"status":..,"msg":..,...} with HTTP 200. GET
// upload/<n>.<ext> serves an uploaded picture's bytes; web/share/<details_id> and
// web/invite/<user_id>, the links the app shares, serve HTML pages.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final Gson GSON = new Gson();
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer() {
        // Each area registers its paths here.
        AccountApi.register(this);
        ConfigApi.register(this);
        ArticleApi.register(this);
        UserApi.register(this);
        WalletApi.register(this);
        UploadApi.register(this);
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running on that port. */
    public static synchronized BackendServer start(int port) {
        BackendServer running = RUNNING.get(port);
        if (running != null) return running;
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.store.base = "http://127.0.0.1:" + s.port() + "/";
        s.http.start();
        RUNNING.put(s.port(), s);
        return s;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            RUNNING.remove(port(), this);
            http.stop(0);
            pool.shutdownNow();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers the handler for a path such as "web/login/login" (matched case-insensitively). */
    public void on(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    /** The last SMS code sent to that mobile, or null (for tests). */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.sentCodes.get(mobile);
        }
    }

    /** Lower-case, collapse repeated slashes, strip a leading slash and a trailing "?". */
    static String normalize(String path) {
        String p = path.toLowerCase().replaceAll("/{2,}", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("?")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = normalize(ex.getRequestURI().getPath());
        if (path.startsWith("upload/")) {
            sendUpload(ex, path.substring("upload/".length()));
            return;
        }
        if (path.startsWith("web/share/") || path.startsWith("web/invite/")) {
            send(ex, "text/html; charset=utf-8", page(path));
            return;
        }
        JsonObject answer;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            answer = dispatch(path, ex.getRequestMethod(), params,
                    ex.getRequestHeaders().getFirst("xytoken"), contentType, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = failure(500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The uploaded bytes with a content type from the extension, or 404. */
    private void sendUpload(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.uploads.get(name);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        send(ex, "jpg".equals(ext) ? "image/jpeg" : "image/" + ext, bytes);
    }

    /** A shared link's page, or null: web/share/<id> the post's title and content (HTML already),
     * web/invite/<id> the inviter's invite code (the user_id that "我的师傅" takes). */
    private byte[] page(String path) {
        synchronized (store) {
            try {
                int id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
                String title, body;
                if (path.startsWith("web/share/")) {
                    Post p = store.post(id);
                    title = p.title;
                    body = p.content;
                } else {
                    if (store.byId(id) == null) return null;
                    title = store.seed.getAsJsonObject("invite").get("title").getAsString();
                    body = "<p>邀请码：" + id + "</p>";
                }
                title = Store.html(title);
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } catch (NumberFormatException | Fail e) {
                return null;
            }
        }
    }

    /** The bytes with that content type, or 404 when there are none. */
    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject dispatch(String path, String method, Map<String, String> params,
                                String token, String contentType, byte[] body) {
        Handler h = handlers.get(path);
        if (h == null) return failure(404, "no such api");
        synchronized (store) {
            try {
                JsonObject o = h.handle(new Call(store, path, method, params, token, contentType, body));
                if (o == null) o = new JsonObject();
                if (!o.has("status")) o.addProperty("status", 200);
                if (!o.has("msg")) o.addProperty("msg", "ok");
                return o;
            } catch (Fail f) {
                return failure(f.status, f.getMessage());
            }
        }
    }

    private static JsonObject failure(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The port in the app's base_url setting (src/main/res/values/strings.xml), else 8866. */
    public static int portFromAppSetting() {
        Path strings = Path.of("src/main/res/values/strings.xml");
        try {
            Matcher m = Pattern.compile("<string\\s+name=\"base_url\"\\s*>([^<]*)</string>")
                    .matcher(Files.readString(strings, StandardCharsets.UTF_8));
            if (m.find()) {
                URI uri = URI.create(m.group(1).trim());
                if (uri.getPort() != -1) return uri.getPort();
                return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
        } catch (IOException | IllegalArgumentException e) {
            // no setting yet: use the default
        }
        return 8866;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromAppSetting();
        BackendServer s = start(port);
        System.out.println("listening on http://127.0.0.1:" + s.port() + "/");
    }
}
