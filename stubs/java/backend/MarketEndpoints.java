// Part of the backend stand-in (see Backend): free calls, deals, demat, analyst programme, seminar, about, services.
// Free calls carry a "call_date" (yyyy-MM-dd); seeded calls without one are today's calls, so they
// get today's date when the stand-in starts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

final class MarketEndpoints {

    private MarketEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        for (JsonElement e : store.table("free_calls")) {
            if (Store.str(e.getAsJsonObject(), "call_date").isEmpty()) {
                e.getAsJsonObject().addProperty("call_date", LocalDate.now().toString());
            }
        }

        // Today's calls (FreeCallsFragment's first load) and the calls of a picked date.
        backend.on("free_calls1", req -> calls(store, req.get("user_id"), LocalDate.now().toString()));
        backend.on("search_calls1", req -> calls(store, req.get("user_id"), req.get("search_date")));

        // Whether the user may open the free calls: every registered user may.
        backend.on("free_calls_user_status", req -> {
            if (store.find("users", "id", req.get("user_id")) == null) {
                return Replies.fail("Please log in to see the free calls");
            }
            JsonObject data = new JsonObject();
            data.addProperty("free_status", "1");
            return Replies.ok("Free calls are open", data);
        });

        // DealsFragment's posts.
        backend.on("deal_post", req -> Replies.ok("Deals", store.table("deal_posts")));

        // IvoFragment (type "ipo") and DownUpFragment (type "gainer_looser").
        backend.on("deals_ipo_gainer", req -> {
            JsonArray deals = store.where("ipo_deals", r -> req.get("type").equals(Store.str(r, "type")));
            return deals.size() == 0 ? Replies.fail("No deals of type " + req.get("type")) : Replies.ok("Deals", deals);
        });

        // getDealData: the links of one type (deals pages, demat, facebook, twitter, youtube).
        backend.on("deals", req -> {
            JsonArray links = store.where("deal_links", r -> req.get("type").equals(Store.str(r, "type")));
            return links.size() == 0 ? Replies.fail("No links of type " + req.get("type")) : Replies.ok("Links", links);
        });

        // The 21 Days Challenge programmes; form_status "1" once the user has sent the enrolment form.
        backend.on("analyst_programs_new", req -> {
            String userId = req.get("user_id");
            boolean sent = store.find("analyst_enrollments", "user_id", userId) != null;
            JsonArray programmes = new JsonArray();
            for (JsonElement e : store.table("analyst_programs")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("form_status", sent ? "1" : "0");
                programmes.add(row);
            }
            return Replies.ok("Programmes", programmes);
        });

        backend.on("add_analyst_enrollment", req -> {
            String userId = req.get("user_id");
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("Please log in to enrol");
            }
            if (store.find("analyst_enrollments", "user_id", userId) != null) {
                return Replies.fail("You have already Submitted");
            }
            if (req.get("name").isEmpty() || req.get("mobile").length() < 10 || req.get("email").isEmpty()) {
                return Replies.fail("Please give your name, mobile number and email");
            }
            store.table("analyst_enrollments").add(row(store, req.params));
            return Replies.ok("Thank you, your enrolment has been submitted", null);
        });

        backend.on("seminarreg", req -> {
            if (req.get("name").isEmpty() || req.get("mobile").length() < 10 || req.get("email").isEmpty()) {
                return Replies.fail("Please give your name, mobile number and email");
            }
            store.table("seminar_requests").add(row(store, req.params));
            return Replies.ok("Thank You, We will contact you soon!", null);
        });

        backend.on("get_about_us", req -> page("About us", store.table("about_us"), "title", "content"));
        backend.on("get_services", req -> page("Our services", store.table("services"), "name", "description"));
    }

    /** The calls of one date; none gives status "0" with statuscode "201" and the message to show. */
    private static JsonObject calls(Store store, String userId, String date) {
        if (store.find("users", "id", userId) == null) {
            return Replies.fail("Please log in to see the free calls");
        }
        JsonArray calls = store.where("free_calls", r -> date.equals(Store.str(r, "call_date")));
        JsonObject reply = calls.size() == 0 ? Replies.fail("No calls on " + date) : Replies.ok("Free calls", calls);
        reply.getAsJsonObject("status").addProperty("statuscode", calls.size() == 0 ? "201" : "200");
        return reply;
    }

    /** A new stored row of the request's parameters, with a new id. */
    private static JsonObject row(Store store, Map<String, String> params) {
        JsonObject row = new JsonObject();
        params.forEach(row::addProperty);
        row.addProperty("id", store.newId());
        return row;
    }

    /** A plain HTML page: the title, then each row's heading and (HTML) text. */
    private static String page(String title, JsonArray rows, String heading, String text) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (JsonElement e : rows) {
            html.append("<h2>").append(Store.str(e.getAsJsonObject(), heading)).append("</h2>")
                    .append(Store.str(e.getAsJsonObject(), text));
        }
        return html.append("</body></html>").toString();
    }
}
