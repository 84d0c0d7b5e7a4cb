// Part of the backend stand-in (see Backend): the reply shapes the app's screens read:
// {"status":{"status":"1"|"0"}, "message":{"message":...}, "data":...}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Replies {

    private Replies() {
    }

    public static JsonObject ok(String message, JsonElement data) {
        return reply("1", message, data);
    }

    public static JsonObject fail(String message) {
        return reply("0", message, null);
    }

    /**
     * A live schedule row as the app receives it: the studio's id and embed link travel URL-safe
     * Base64 encoded, as Live_class decodes them.
     */
    public static JsonObject liveSchedule(JsonObject schedule) {
        JsonObject row = schedule.deepCopy();
        for (String field : new String[]{"studio_id", "std_embed_video"}) {
            row.addProperty(field, Base64.getUrlEncoder().encodeToString(
                    Store.str(schedule, field).getBytes(StandardCharsets.UTF_8)));
        }
        return row;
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
