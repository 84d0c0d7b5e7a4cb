// Part of the backend stand-in (see Backend): doubts and their replies.
// Tables: doubts {id, user_id, product_id, question, image, created_at}, doubt_replies {id, doubt_id,
// answers, created_at} (replies are written by the teachers' side, which is not part of the app, so
// they come from stubs/data/live.json), and the field doubt_limit of courses: how many doubts a user
// may ask about that course (10 where a course names none).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DoubtEndpoints {

    private static final int DEFAULT_LIMIT = 10;

    private DoubtEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // The user's doubts about one course, newest first, each with its replies; the status also
        // carries total_validity_doubt, the number of doubts the user may still ask.
        backend.on("get_doubt", req -> {
            String userId = req.get("user_id");
            String productId = req.get("product_id");
            JsonObject course = store.find("courses", "id", productId);
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("User not found");
            }
            if (course == null) {
                return Replies.fail("Course not found");
            }
            JsonArray doubts = doubts(store, userId, productId);
            JsonArray data = new JsonArray();
            for (int i = doubts.size() - 1; i >= 0; i--) {
                JsonObject doubt = doubts.get(i).getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "question", "image", "created_at"}) {
                    row.addProperty(field, Store.str(doubt, field));
                }
                JsonArray replies = new JsonArray();
                for (JsonElement e : store.where("doubt_replies",
                        r -> Store.str(doubt, "id").equals(Store.str(r, "doubt_id")))) {
                    JsonObject reply = new JsonObject();
                    for (String field : new String[]{"id", "answers", "created_at"}) {
                        reply.addProperty(field, Store.str(e.getAsJsonObject(), field));
                    }
                    replies.add(reply);
                }
                row.add("reply", replies);
                data.add(row);
            }
            JsonObject reply = Replies.ok("Doubt list", data);
            reply.getAsJsonObject("status").addProperty("total_validity_doubt",
                    String.valueOf(left(course, doubts)));
            return reply;
        });

        // Stores a new doubt of the user about the course, while the course's allowance lasts.
        backend.on("add_doubt", req -> {
            String userId = req.get("user_id");
            String productId = req.get("product_id");
            String question = req.get("question");
            JsonObject course = store.find("courses", "id", productId);
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("User not found");
            }
            if (course == null) {
                return Replies.fail("Course not found");
            }
            if (question.isEmpty()) {
                return Replies.fail("Please enter your doubt");
            }
            if (left(course, doubts(store, userId, productId)) <= 0) {
                return Replies.fail("You have asked all the doubts this course allows");
            }
            JsonObject doubt = new JsonObject();
            doubt.addProperty("id", store.newId());
            doubt.addProperty("user_id", userId);
            doubt.addProperty("product_id", productId);
            doubt.addProperty("question", question);
            doubt.addProperty("image", req.get("image"));
            doubt.addProperty("created_at",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            store.table("doubts").add(doubt);
            return Replies.ok("Your doubt has been sent", null);
        });
    }

    private static JsonArray doubts(Store store, String userId, String productId) {
        return store.where("doubts", d -> userId.equals(Store.str(d, "user_id"))
                && productId.equals(Store.str(d, "product_id")));
    }

    private static int left(JsonObject course, JsonArray doubts) {
        String limit = Store.str(course, "doubt_limit");
        return (limit.isEmpty() ? DEFAULT_LIMIT : Integer.parseInt(limit)) - doubts.size();
    }
}
