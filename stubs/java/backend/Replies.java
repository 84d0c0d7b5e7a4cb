// Part of the backend stand-in (see Backend): the reply shapes the app's screens read:
// {"status":{"status":"1"|"0"}, "message":{"message":...}, "data":...}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Replies {

    private Replies() {
    }

    public static JsonObject ok(String message, JsonElement data) {
        return reply("1", message, data);
    }

    public static JsonObject fail(String message) {
        return reply("0", message, null);
    }

    public static JsonObject reply(String status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        JsonObject statusObject = new JsonObject();
        statusObject.addProperty("status", status);
        reply.add("status", statusObject);
        JsonObject messageObject = new JsonObject();
        messageObject.addProperty("message", message);
        reply.add("message", messageObject);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
