// Part of the stand-in for the app's backend server (state in memory): one incoming call as the
// handlers see it — the `content` JSON object, the xytoken header, the raw body, and the store.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;

public class Call {

    public final Store store;
    public final String path;      // normalized, e.g. "web/login/login"
    public final String method;    // "GET", "POST", ...
    public final Map<String, String> params; // query (and url-encoded form) parameters
    public final String token;     // the xytoken header, "" when absent
    public final String contentType; // the Content-Type header, "" when absent
    public final byte[] body;      // the request body, empty for GET
    public final JsonObject content;

    public Call(Store store, String path, String method, Map<String, String> params,
                String token, String contentType, byte[] body) throws Fail {
        this.store = store;
        this.path = path;
        this.method = method;
        this.params = params;
        this.token = token == null ? "" : token;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
        String raw = params.get("content");
        if (raw == null || raw.isBlank()) {
            content = new JsonObject();
        } else {
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (!e.isJsonObject()) throw new Fail(400, "content 不是 JSON 对象");
                content = e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new Fail(400, "content 不是 JSON 对象");
            }
        }
    }

    /** The content field as a string; "" when missing or null. */
    public String str(String name) {
        JsonElement e = content.get(name);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The content field as an int (number or numeric string); def when missing or not a number. */
    public int num(String name, int def) {
        String s = str(name).trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public int num(String name) {
        return num(name, 0);
    }

    /** The account that the xytoken header belongs to, or Fail 401 "请先登录". */
    public Account user() throws Fail {
        Account a = store.byToken(token);
        if (a == null) throw new Fail(401, "请先登录");
        return a;
    }

    /** The account that the xytoken header belongs to, or null (reading without login). */
    public Account reader() {
        return store.byToken(token);
    }

    /** A success answer whose "data" is the given value. */
    public JsonObject data(JsonElement data) {
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    /** A success answer {"status":200,"msg":msg}; add the answer's fields to it. */
    public JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("msg", msg);
        return o;
    }
}
