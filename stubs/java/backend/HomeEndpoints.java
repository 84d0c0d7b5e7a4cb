// Part of the backend stand-in (see Backend): the home screen: banners, course catalogue, live schedules, tiles, wish list and cart adds, notifications, session check, logout.
// Prices: a course and each of its product_types rows carry "price" (the list price, shown struck
// through) and "sale_price" (what is paid); a course whose sale price is 0 is free.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("banner", req -> Replies.ok("Banners", store.table("banners")));

        backend.on("courses", req -> {
            String userId = req.get("user_id");
            JsonArray courses = new JsonArray();
            for (JsonElement e : store.table("courses")) {
                courses.add(course(store, e.getAsJsonObject(), userId));
            }
            return Replies.ok("Courses", courses);
        });

        backend.on("show_all_live_product_new", req -> {
            String userId = req.get("user_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.table("live_schedules")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject row = Replies.liveSchedule(s);
                row.addProperty("prod_id", Store.str(s, "product_id"));
                row.addProperty("livestatus", isLive(s) ? "1" : "0");
                row.addProperty("purchased", enrolled(store, userId, Store.str(s, "product_id")) ? "1" : "0");
                rows.add(row);
            }
            return rows.size() == 0 ? Replies.fail("No live schedule") : Replies.ok("Live schedule", rows);
        });

        backend.on("check_four_icons", req -> {
            String userId = req.get("user_id");
            String productId = req.get("product_id");
            JsonObject course = store.find("courses", "id", productId);
            JsonObject enrolment = store.first("enrolments", r -> userId.equals(Store.str(r, "user_id"))
                    && productId.equals(Store.str(r, "product_id")));
            if (course == null || enrolment == null) {
                return Replies.fail("Please purchase this course to open it");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", productId);
            row.addProperty("orderid", Store.str(enrolment, "order_id").isEmpty()
                    ? Store.str(enrolment, "id") : Store.str(enrolment, "order_id"));
            row.addProperty("thumb_url", Store.str(course, "thumb_url"));
            JsonArray data = new JsonArray();
            data.add(row);
            return Replies.ok("Purchased", data);
        });

        backend.on("addtocart", req -> {
            String userId = req.get("userid");
            String productId = req.get("productid");
            if (store.find("users", "id", userId) == null || store.find("courses", "id", productId) == null) {
                return Replies.fail("Unknown user or course");
            }
            JsonObject type = store.first("product_types", r -> productId.equals(Store.str(r, "product_id"))
                    && req.get("producttype").equalsIgnoreCase(Store.str(r, "mode")));
            if (type == null) {
                return Replies.fail("This course is not sold as " + req.get("producttype"));
            }
            if (enrolled(store, userId, productId)) {
                return Replies.fail("You have already purchased this course");
            }
            if (store.first("cart", r -> userId.equals(Store.str(r, "user_id"))
                    && productId.equals(Store.str(r, "product_id"))) != null) {
                return Replies.fail("This course is already in your cart");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", store.newId());
            row.addProperty("user_id", userId);
            row.addProperty("product_id", productId);
            row.addProperty("product_type_id", Store.str(type, "id"));
            row.addProperty("language", req.get("languagename"));
            store.table("cart").add(row);
            return Replies.ok("Course added to cart", null);
        });

        backend.on("freepayment", req -> {
            String userId = req.get("user_id");
            String productId = req.get("product_id");
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("Unknown user");
            }
            JsonObject free = store.first("product_types", r -> productId.equals(Store.str(r, "product_id"))
                    && amount(Store.str(r, "sale_price")) == 0);
            if (free == null) {
                return Replies.fail("This course is not free");
            }
            if (enrolled(store, userId, productId)) {
                return Replies.fail("You are already enrolled in this course");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", store.newId());
            row.addProperty("order_id", store.newId());
            row.addProperty("user_id", userId);
            row.addProperty("product_id", productId);
            row.addProperty("product_type_id", Store.str(free, "id"));
            row.addProperty("start_date", LocalDate.now().toString());
            row.addProperty("end_date", LocalDate.now().plusYears(1).toString());
            store.table("enrolments").add(row);
            return Replies.ok("You are enrolled in this course", null);
        });

        backend.on("add_wishlist", req -> {
            String userId = req.get("user_id");
            String productId = req.get("product_id");
            if (store.find("users", "id", userId) == null || store.find("courses", "id", productId) == null) {
                return Replies.fail("Unknown user or course");
            }
            if (wished(store, userId, productId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", store.newId());
                row.addProperty("user_id", userId);
                row.addProperty("product_id", productId);
                store.table("wishlist").add(row);
            }
            return Replies.ok("Added to your wish list", null);
        });

        backend.on("del_wishlist", req -> {
            String userId = req.get("user_id");
            String productId = req.get("product_id");
            int removed = store.remove("wishlist", r -> userId.equals(Store.str(r, "user_id"))
                    && productId.equals(Store.str(r, "product_id")));
            return removed > 0 ? Replies.ok("Removed from your wish list", null)
                    : Replies.fail("This course is not in your wish list");
        });

        backend.on("notification", req -> {
            JsonArray rows = notifications(store, req.get("user_id"));
            return rows.size() == 0 ? Replies.fail("No notifications") : Replies.ok("Notifications", rows);
        });

        backend.on("notification_count", req -> unreadReply(store, req.get("user_id")));

        backend.on("notification_read", req -> {
            String userId = req.get("user_id");
            for (JsonElement e : notifications(store, userId)) {
                String id = Store.str(e.getAsJsonObject(), "id");
                if (store.first("notification_reads", r -> userId.equals(Store.str(r, "user_id"))
                        && id.equals(Store.str(r, "notification_id"))) == null) {
                    JsonObject read = new JsonObject();
                    read.addProperty("user_id", userId);
                    read.addProperty("notification_id", id);
                    store.table("notification_reads").add(read);
                }
            }
            return unreadReply(store, userId);
        });

        backend.on("app_user_info", req -> {
            JsonObject user = store.find("users", "id", req.get("user_id"));
            if (user == null) {
                return Replies.fail("Unknown user");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", Store.str(user, "device_token"));
            return Replies.ok("User info", data);
        });

        backend.on("app_logout", req -> {
            JsonObject user = store.find("users", "id", req.get("user_id"));
            if (user == null) {
                return Replies.fail("Unknown user");
            }
            // Only this device's session ends; a newer device's token stays.
            if (Store.str(user, "device_token").equals(req.get("token_device"))) {
                user.addProperty("device_token", "");
            }
            return Replies.ok("Logged out", null);
        });
    }

    /** A course row in the shape ConversionHelper.getCoursesList reads, for this user. */
    private static JsonObject course(Store store, JsonObject c, String userId) {
        String id = Store.str(c, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", Store.str(c, "name"));
        row.addProperty("short_desc", Store.str(c, "short_desc"));
        row.addProperty("thumb_url", Store.str(c, "thumb_url"));
        row.addProperty("pricewithtax", Store.str(c, "sale_price"));
        row.addProperty("discounted_price", Store.str(c, "price"));
        row.addProperty("off_price", discount(c));
        row.addProperty("chapters", Store.str(c, "chapters"));
        row.addProperty("duration", Store.str(c, "duration"));
        row.addProperty("rating", Store.str(c, "rating").isEmpty() ? "0" : Store.str(c, "rating"));
        row.addProperty("language", Store.str(c, "language"));
        row.addProperty("author", Store.str(c, "author"));
        row.addProperty("wish_list", wished(store, userId, id) != null ? "1" : "0");
        row.addProperty("purchaseStatus", enrolled(store, userId, id) ? "Purchased" : "Not Purchased");
        JsonArray types = new JsonArray();
        for (JsonElement e : store.where("product_types", r -> id.equals(Store.str(r, "product_id")))) {
            JsonObject t = e.getAsJsonObject();
            JsonObject type = new JsonObject();
            type.addProperty("id", Store.str(t, "id"));
            type.addProperty("product_id", id);
            type.addProperty("mode", Store.str(t, "mode"));
            type.addProperty("mode_d", Store.str(t, "name"));
            type.addProperty("mode_text", Store.str(t, "mode_text"));
            type.addProperty("mrp", Store.str(t, "price"));
            type.addProperty("price", Store.str(t, "sale_price"));
            type.addProperty("discount", discount(t));
            types.add(type);
        }
        row.add("product_type", types);
        return row;
    }

    /** Percent off the list price, as a whole number. */
    private static String discount(JsonObject row) {
        double price = amount(Store.str(row, "price"));
        double sale = amount(Store.str(row, "sale_price"));
        return price <= 0 ? "0" : String.valueOf(Math.round((price - sale) * 100 / price));
    }

    private static double amount(String value) {
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static boolean enrolled(Store store, String userId, String productId) {
        return store.first("enrolments", r -> userId.equals(Store.str(r, "user_id"))
                && productId.equals(Store.str(r, "product_id"))) != null;
    }

    private static JsonObject wished(Store store, String userId, String productId) {
        return store.first("wishlist", r -> userId.equals(Store.str(r, "user_id"))
                && productId.equals(Store.str(r, "product_id")));
    }

    /** Live now: today lies in the schedule's dates and the time of day in its hours. */
    private static boolean isLive(JsonObject s) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        LocalTime time = now.toLocalTime();
        return !today.isBefore(LocalDate.parse(Store.str(s, "start_date")))
                && !today.isAfter(LocalDate.parse(Store.str(s, "end_date")))
                && !time.isBefore(LocalTime.parse(Store.str(s, "start_time")))
                && !time.isAfter(LocalTime.parse(Store.str(s, "end_time")));
    }

    /** The user's notifications (rows without a user_id go to everyone), newest first. */
    private static JsonArray notifications(Store store, String userId) {
        JsonArray rows = new JsonArray();
        JsonArray all = store.where("notifications", r -> Store.str(r, "user_id").isEmpty()
                || userId.equals(Store.str(r, "user_id")));
        for (int i = all.size() - 1; i >= 0; i--) {
            rows.add(all.get(i));
        }
        return rows;
    }

    private static JsonObject unreadReply(Store store, String userId) {
        int unread = 0;
        for (JsonElement e : notifications(store, userId)) {
            String id = Store.str(e.getAsJsonObject(), "id");
            if (store.first("notification_reads", r -> userId.equals(Store.str(r, "user_id"))
                    && id.equals(Store.str(r, "notification_id"))) == null) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_notification", String.valueOf(unread));
        return Replies.ok("Unread notifications", data);
    }
}
