// Part of the stand-in for the app's backend server (state in memory): one API path's work.
// Register with BackendServer.on(path, handler). Return c.ok(msg) plus fields, or throw Fail.
package server;

import com.google.gson.JsonObject;

public interface Handler {
    JsonObject handle(Call c) throws Fail;
}
