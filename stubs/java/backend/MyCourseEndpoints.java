// Part of the backend stand-in (see Backend): purchased courses, chapters, topics and contents, links.
// Tables: chapters {id, product_id, chapter_name}, topics {id, chapter_id, topic_name, topic_tag_name},
// contents {id, topic_id, title, ctype "video"|"docs", video_content {...}, doc_content {...}}, links
// {id, link}; courses get "download_link" here. It reads enrolments (home and shop areas), live_schedules
// (home), quiz_tests/quiz_history (quiz) and doubts (doubt area). The PDF and video files that contents and
// courses name on the backend's hosts are served by their file name.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

/**
 * Registers request handlers that answer a user's purchased courses from the shared Store. Each
 * enrolment row is joined to its course and product type. Progress is the share of the course's
 * quiz_tests that have at least one quiz_history row for the user, in whole percent, so 2 of 3
 * tests gives 66. The dashboard reaches contents through chapters, then topics, then contents, and
 * counts them by ctype. A schedule's livestatus is "1" only when today lies within its start and
 * end dates and the current time lies within its daily start and end times. While register runs,
 * it also adds a handler under the file name of each .pdf or .mp4 link found in contents and
 * courses at that moment. A PDF handler returns a generated one-page PDF showing the row's title,
 * and an MP4 handler returns an ftyp box followed by an empty mdat box, so rows added later get no
 * file handler.
 */
final class MyCourseEndpoints {

    /** Doubts a course allows when it names no doubt_limit (as DoubtEndpoints). */
    private static final int DEFAULT_DOUBT_LIMIT = 10;

    private MyCourseEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("purchasedcourseslist_new", req -> {
            String userId = req.get("user_id");
            JsonArray data = new JsonArray();
            for (JsonElement e : store.where("enrolments", r -> userId.equals(Store.str(r, "user_id")))) {
                JsonObject enrolment = e.getAsJsonObject();
                JsonObject course = store.find("courses", "id", Store.str(enrolment, "product_id"));
                if (course == null) {
                    continue;
                }
                JsonObject type = store.find("product_types", "id", Store.str(enrolment, "product_type_id"));
                JsonObject row = courseRow(course);
                row.addProperty("orderid", orderId(enrolment));
                row.addProperty("image", Store.str(course, "thumb_url"));
                row.addProperty("progress", String.valueOf(progress(store, userId, Store.str(course, "id"))));
                row.addProperty("product_mode", Store.str(type, "name"));
                row.addProperty("created_at", Store.str(enrolment, "start_date") + " 00:00:00");
                row.addProperty("days", String.valueOf(days(enrolment)));
                data.add(row);
            }
            return Replies.ok(data.size() == 0 ? "No course purchased yet" : "Purchased courses", data);
        });

        backend.on("purchasedcoursedetails_new", req -> {
            String userId = req.get("user_id");
            String productId = req.get("prodid");
            JsonObject enrolment = enrolment(store, userId, productId);
            JsonObject course = store.find("courses", "id", productId);
            if (enrolment == null || course == null) {
                return Replies.fail("You have not purchased this course");
            }
            Set<String> tests = ids(store.where("quiz_tests", t -> productId.equals(Store.str(t, "product_id"))));
            int completed = completedTests(store, userId, productId, tests);
            int totalDoubts = Store.str(course, "doubt_limit").isEmpty() ? DEFAULT_DOUBT_LIMIT
                    : Integer.parseInt(Store.str(course, "doubt_limit"));
            int asked = store.where("doubts", d -> userId.equals(Store.str(d, "user_id"))
                    && productId.equals(Store.str(d, "product_id"))).size();
            JsonArray contents = contents(store, productId);
            JsonObject data = courseRow(course);
            data.addProperty("order_id", orderId(enrolment));
            data.addProperty("author", Store.str(course, "author"));
            data.addProperty("total_videos", String.valueOf(count(contents, "video")));
            data.addProperty("total_document", String.valueOf(count(contents, "docs")));
            data.addProperty("completed_exam", String.valueOf(completed));
            data.addProperty("pending_exam", String.valueOf(tests.size() - completed));
            data.addProperty("enrolled", String.valueOf(store.where("enrolments",
                    r -> productId.equals(Store.str(r, "product_id"))).size()));
            data.addProperty("progress", String.valueOf(progress(store, userId, productId)));
            data.addProperty("remaining_doubt_balance", String.valueOf(Math.max(0, totalDoubts - asked)));
            data.addProperty("total_doubt", String.valueOf(totalDoubts));
            data.addProperty("package_duration", String.valueOf(days(enrolment)));
            data.addProperty("created_at", Store.str(enrolment, "start_date") + " 00:00:00");
            data.addProperty("download_link", Store.str(course, "download_link"));
            return Replies.ok("Course dashboard", data);
        });

        backend.on("liveproductschedule", req -> {
            String productId = req.get("prod_id");
            JsonArray data = new JsonArray();
            for (JsonElement e : store.where("live_schedules", s -> productId.equals(Store.str(s, "product_id")))) {
                data.add(schedule(e.getAsJsonObject()));
            }
            return data.size() == 0 ? Replies.fail("No live schedule") : Replies.ok("Live schedule", data);
        });

        // The schedule the user tapped, with its studio link (asked by HomeFragment and TAbContentFrag).
        backend.on("allposts_live_schedule_courses_new", req -> {
            JsonObject s = store.first("live_schedules", r -> req.get("schedule_id").equals(Store.str(r, "id"))
                    && req.get("prodid").equals(Store.str(r, "product_id")));
            if (s == null) {
                return Replies.fail("No such live schedule");
            }
            JsonArray data = new JsonArray();
            data.add(schedule(s));
            return Replies.ok("Live schedule", data);
        });

        backend.on("chapters", req -> {
            String productId = req.get("prodid");
            JsonArray data = new JsonArray();
            for (JsonElement e : store.where("chapters", c -> productId.equals(Store.str(c, "product_id")))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject chapter = new JsonObject();
                chapter.addProperty("id", Store.str(c, "id"));
                chapter.addProperty("chapter_name", Store.str(c, "chapter_name"));
                JsonArray topics = new JsonArray();
                for (JsonElement t : store.where("topics", t -> Store.str(c, "id").equals(Store.str(t, "chapter_id")))) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("id", Store.str(t.getAsJsonObject(), "id"));
                    topic.addProperty("topic_name", Store.str(t.getAsJsonObject(), "topic_name"));
                    topics.add(topic);
                }
                chapter.add("topics", topics);
                data.add(chapter);
            }
            return data.size() == 0 ? Replies.fail("No chapters yet") : Replies.ok("Chapters", data);
        });

        // One topic's contents, for a user enrolled in its course.
        backend.on("topic_contents_new", req -> {
            JsonObject topic = store.find("topics", "id", req.get("topic_id"));
            JsonObject chapter = topic == null ? null : store.find("chapters", "id", Store.str(topic, "chapter_id"));
            if (chapter == null) {
                return Replies.fail("No such topic");
            }
            if (enrolment(store, req.get("user_id"), Store.str(chapter, "product_id")) == null) {
                return Replies.fail("Please purchase this course to open its contents");
            }
            JsonObject data = new JsonObject();
            data.addProperty("topic_id", Store.str(topic, "id"));
            data.addProperty("topic_name", Store.str(topic, "topic_name"));
            data.addProperty("topic_tag_name", Store.str(topic, "topic_tag_name"));
            data.add("contents", store.where("contents", c -> Store.str(topic, "id").equals(Store.str(c, "topic_id"))));
            return Replies.ok("Topic contents", data);
        });

        backend.on("get_links", req -> Replies.ok("Links", store.table("links")));

        // The files that contents and courses link to: documents as PDFs, videos as MP4 files.
        for (JsonElement e : store.table("contents")) {
            JsonObject c = e.getAsJsonObject();
            serveFile(backend, Store.str(c.getAsJsonObject("doc_content"), "file_path"), Store.str(c, "title"));
            serveFile(backend, Store.str(c.getAsJsonObject("video_content"), "full_url"), Store.str(c, "title"));
        }
        for (JsonElement e : store.table("courses")) {
            serveFile(backend, Store.str(e.getAsJsonObject(), "download_link"), Store.str(e.getAsJsonObject(), "name"));
        }
    }

    /** The fields the purchased list and the dashboard both read from the course. */
    private static JsonObject courseRow(JsonObject course) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.str(course, "id"));
        row.addProperty("name", Store.str(course, "name"));
        row.addProperty("short_desc", Store.str(course, "short_desc"));
        row.addProperty("youtube_url", Store.str(course, "youtube_url"));
        row.addProperty("thumb_url", Store.str(course, "thumb_url"));
        row.addProperty("rating", Store.str(course, "rating").isEmpty() ? "0" : Store.str(course, "rating"));
        return row;
    }

    private static JsonObject enrolment(Store store, String userId, String productId) {
        return store.first("enrolments", r -> userId.equals(Store.str(r, "user_id"))
                && productId.equals(Store.str(r, "product_id")));
    }

    private static String orderId(JsonObject enrolment) {
        return Store.str(enrolment, "order_id").isEmpty() ? Store.str(enrolment, "id") : Store.str(enrolment, "order_id");
    }

    /** The enrolment's length in days. */
    private static long days(JsonObject enrolment) {
        return ChronoUnit.DAYS.between(LocalDate.parse(Store.str(enrolment, "start_date")),
                LocalDate.parse(Store.str(enrolment, "end_date")));
    }

    /** Share of the course's tests the user has taken, in percent. */
    private static int progress(Store store, String userId, String productId) {
        Set<String> tests = ids(store.where("quiz_tests", t -> productId.equals(Store.str(t, "product_id"))));
        return tests.isEmpty() ? 0 : completedTests(store, userId, productId, tests) * 100 / tests.size();
    }

    private static int completedTests(Store store, String userId, String productId, Set<String> tests) {
        Set<String> taken = new HashSet<>();
        for (JsonElement e : store.where("quiz_history", h -> userId.equals(Store.str(h, "user_id"))
                && productId.equals(Store.str(h, "product_id")))) {
            taken.add(Store.str(e.getAsJsonObject(), "test_id"));
        }
        taken.retainAll(tests);
        return taken.size();
    }

    private static Set<String> ids(JsonArray rows) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : rows) {
            ids.add(Store.str(e.getAsJsonObject(), "id"));
        }
        return ids;
    }

    /** All contents of the course's topics. */
    private static JsonArray contents(Store store, String productId) {
        Set<String> chapters = ids(store.where("chapters", c -> productId.equals(Store.str(c, "product_id"))));
        Set<String> topics = ids(store.where("topics", t -> chapters.contains(Store.str(t, "chapter_id"))));
        return store.where("contents", c -> topics.contains(Store.str(c, "topic_id")));
    }

    private static int count(JsonArray contents, String ctype) {
        int n = 0;
        for (JsonElement e : contents) {
            if (ctype.equals(Store.str(e.getAsJsonObject(), "ctype"))) {
                n++;
            }
        }
        return n;
    }

    /** A live schedule row in the shape ConversionHelper's schedule readers take. */
    private static JsonObject schedule(JsonObject s) {
        JsonObject row = Replies.liveSchedule(s);
        row.addProperty("prod_id", Store.str(s, "product_id"));
        LocalDateTime now = LocalDateTime.now();
        boolean live = !now.toLocalDate().isBefore(LocalDate.parse(Store.str(s, "start_date")))
                && !now.toLocalDate().isAfter(LocalDate.parse(Store.str(s, "end_date")))
                && !now.toLocalTime().isBefore(LocalTime.parse(Store.str(s, "start_time")))
                && !now.toLocalTime().isAfter(LocalTime.parse(Store.str(s, "end_time")));
        row.addProperty("livestatus", live ? "1" : "0");
        return row;
    }

    /** Serves the file a link names (its last path segment), made for the given title. */
    private static void serveFile(Backend backend, String link, String title) {
        if (link.isEmpty()) {
            return;
        }
        String path = URI.create(link).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".pdf")) {
            backend.on(name, req -> pdf(title));
        } else if (name.endsWith(".mp4")) {
            backend.on(name, req -> mp4());
        }
    }

    /** A one-page PDF showing the title. */
    static String pdf(String title) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream
                        + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    /** An MP4 file: its ftyp box and an empty media data box. */
    static byte[] mp4() {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] mdat = {0, 0, 0, 8, 'm', 'd', 'a', 't'};
        byte[] file = new byte[ftyp.length + mdat.length];
        System.arraycopy(ftyp, 0, file, 0, ftyp.length);
        System.arraycopy(mdat, 0, file, ftyp.length, mdat.length);
        return file;
    }
}
