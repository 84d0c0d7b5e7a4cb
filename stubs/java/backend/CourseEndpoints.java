// Part of the backend stand-in (see Backend): course detail: details, product types, features, chapters, schedule.
package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CourseEndpoints {

    private CourseEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // DashDetailActivity / DashDetailsActivity: {prodid, user_id?} -> data {name, prices, description,
        // youtube_url, wish_list, livestatus, list[{keys}], chapters[{id, chapter_name, topics[...]}],
        // schedulelists[...]} (ConversionHelper.getDashboardDetailData and its neighbours).
        backend.on("coursedetails", req -> {
            JsonObject course = store.find("courses", "id", req.get("prodid"));
            if (course == null) {
                return Replies.fail("Course not found");
            }
            String id = str(course, "id");
            String userId = req.get("user_id");
            JsonArray chapters = chapters(store, id);
            JsonArray schedules = schedules(store, id);

            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("name", str(course, "name"));
            data.addProperty("short_desc", str(course, "short_desc"));
            data.addProperty("description", str(course, "description"));
            data.addProperty("thumb_url", str(course, "thumb_url"));
            data.addProperty("youtube_url", str(course, "youtube_url"));
            data.addProperty("pricewithtax", str(course, "sale_price"));
            data.addProperty("discounted_price", str(course, "price"));
            data.addProperty("off_price", percentOff(course));
            data.addProperty("wish_list", !userId.isEmpty() && store.first("wishlist", w -> userId.equals(str(w, "user_id"))
                    && id.equals(str(w, "product_id"))) != null ? "1" : "0");
            data.addProperty("livestatus", schedules.size() > 0 ? "1" : "0");

            // The facts grid: the screens put a star, a user, a video, a book, a teacher and a price
            // tag beside rows 0 to 5.
            int students = store.where("enrolments", e -> id.equals(str(e, "product_id"))).size();
            JsonArray list = new JsonArray();
            for (String fact : new String[]{str(course, "rating") + " Rating", students + " Students",
                    str(course, "duration"), str(course, "chapters") + " Chapters", str(course, "author"),
                    "₹" + str(course, "sale_price")}) {
                JsonObject row = new JsonObject();
                row.addProperty("keys", fact);
                list.add(row);
            }
            data.add("list", list);
            data.add("chapters", chapters);
            data.add("schedulelists", schedules);
            return Replies.ok("Course details", data);
        });

        // The spinner: {product_id} -> data.list of the course's product types
        // {id, mode, mode_d, mrp, discount, price, product_id} (ConversionHelper.getSpinnerListData).
        backend.on("product_type", req -> {
            String id = req.get("product_id");
            if (store.find("courses", "id", id) == null) {
                return Replies.fail("Course not found");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("product_types", t -> id.equals(str(t, "product_id")))) {
                JsonObject type = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(type, "id"));
                row.addProperty("product_id", id);
                row.addProperty("mode", str(type, "mode"));
                row.addProperty("mode_d", str(type, "name"));
                row.addProperty("mrp", str(type, "price"));
                row.addProperty("price", str(type, "sale_price"));
                row.addProperty("discount", percentOff(type));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Replies.ok("Product types", data);
        });

        // DashDetailsActivity's features list: {prodid} -> data [{id, name, image}] (getFeartursList).
        backend.on("get_features", req -> {
            String id = req.get("prodid");
            JsonArray data = new JsonArray();
            for (JsonElement e : store.where("features", f -> id.equals(str(f, "product_id")))) {
                JsonObject feature = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(feature, "id"));
                row.addProperty("name", str(feature, "name"));
                row.addProperty("image", str(feature, "image"));
                data.add(row);
            }
            return data.size() == 0 ? Replies.fail("No features") : Replies.ok("Features", data);
        });
    }

    /** The course's chapters (my-courses area's table), each with its topics. */
    private static JsonArray chapters(Store store, String courseId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("chapters", c -> courseId.equals(str(c, "product_id")))) {
            String chapterId = str(e.getAsJsonObject(), "id");
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", chapterId);
            chapter.addProperty("chapter_name", str(e.getAsJsonObject(), "chapter_name"));
            JsonArray topics = new JsonArray();
            for (JsonElement t : store.where("topics", t -> chapterId.equals(str(t, "chapter_id")))) {
                JsonObject topic = new JsonObject();
                topic.addProperty("id", str(t.getAsJsonObject(), "id"));
                topic.addProperty("topic_name", str(t.getAsJsonObject(), "topic_name"));
                topics.add(topic);
            }
            chapter.add("topics", topics);
            out.add(chapter);
        }
        return out;
    }

    /** The course's live schedules (home area's table). */
    private static JsonArray schedules(Store store, String courseId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("live_schedules", s -> courseId.equals(str(s, "product_id")))) {
            JsonObject schedule = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "program_name", "start_date", "end_date", "start_time", "end_time"}) {
                row.addProperty(field, str(schedule, field));
            }
            out.add(row);
        }
        return out;
    }

    /** Whole per cent of the list price ("price") taken off by the sale price. */
    private static String percentOff(JsonObject row) {
        double price = Double.parseDouble(str(row, "price"));
        double sale = Double.parseDouble(str(row, "sale_price"));
        return price <= 0 ? "0" : String.valueOf(Math.round((price - sale) * 100 / price));
    }
}
