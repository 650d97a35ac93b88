// Part of the stand-in for the app's backend server (state in memory): the config area —
// the QQ group key and the latest app version, both from server/seed.json.
package server;

import com.google.gson.JsonObject;

public class ConfigApi {

    static void register(BackendServer s) {
        s.on("web/config/getqq", c -> {
            JsonObject o = c.ok("ok");
            o.addProperty("key", c.store.seed.get("qq_key").getAsString());
            return o;
        });

        s.on("web/config/version", c -> {
            JsonObject v = c.store.seed.getAsJsonObject("version");
            JsonObject o = c.ok("ok");
            o.addProperty("url", v.get("url").getAsString());
            o.addProperty("versions", v.get("versions").getAsInt());
            o.addProperty("type", v.get("type").getAsInt());
            o.addProperty("describe", v.get("describe").getAsString());
            return o;
        });
    }
}
