// Part of the backend stand-in (see Backend): tests, questions, scoring and attempt history.
// Tables (stubs/data/quiz.json): quiz_tests {id, product_id, name, duration}, quiz_questions {id,
// practice_test_id, question, solution, level, conceptual_type, author, correct_option_id},
// quiz_options {id, practice_question_id, options}; quiz_history {id, user_id, test_id, product_id,
// date, answers:[{ques_id, option_id, time}], correct, wrong, lefts, total_ques, percentage} is
// written by save_quiz_answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Registers five handlers over the Store's quiz tables: listing a course's tests, a test's details
 * with the user's past attempts, every question with its options, scoring an attempt, and
 * reviewing a saved attempt. Only test_details and save_quiz_answers check the user, refusing an
 * unknown user or one not enrolled in the test's course. Scoring parses mcqresults as a JSON array
 * and matches each question to the first answer whose ques_id equals the question's id. An answer
 * counts as correct when its option_id equals correct_option_id and as wrong otherwise, and
 * questions with no answer are lefts, so 7 correct out of 9 gives a percentage of 77 by integer
 * division. The attempt is appended to quiz_history under a new id, and get_quiz_history_details
 * reads it back by that id, grading its stored answers against the questions as they are at review
 * time.
 */
final class QuizEndpoints {

    private QuizEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // TabMcq: the tests of one course.
        backend.on("test", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("quiz_tests", t -> Store.str(t, "product_id").equals(req.get("product_id")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
                row.addProperty("name", Store.str(e.getAsJsonObject(), "name"));
                list.add(row);
            }
            return Replies.ok(list.size() > 0 ? "Tests found" : "No tests yet", list);
        });

        // StartMcqtest: question count, duration and the user's past attempts of the test.
        backend.on("test_details", req -> {
            JsonObject test = store.find("quiz_tests", "id", req.get("test_id"));
            if (test == null) {
                return Replies.fail("No such test");
            }
            String refusal = refusal(store, req.get("user_id"), Store.str(test, "product_id"));
            if (refusal != null) {
                return Replies.fail(refusal);
            }
            JsonArray history = new JsonArray();
            for (JsonElement e : store.where("quiz_history", h -> Store.str(h, "test_id").equals(Store.str(test, "id"))
                    && Store.str(h, "user_id").equals(req.get("user_id")))) {
                JsonObject attempt = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("name", "Score " + Store.str(attempt, "correct") + "/" + Store.str(attempt, "total_ques")
                        + " (" + Store.str(attempt, "percentage") + "%)");
                row.addProperty("quiz_hist_id", Store.str(attempt, "id"));
                row.addProperty("date", Store.str(attempt, "date"));
                history.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.str(test, "id"));
            data.addProperty("name", Store.str(test, "name"));
            data.addProperty("total_question", String.valueOf(questions(store, Store.str(test, "id")).size()));
            data.addProperty("duration", Store.str(test, "duration"));
            data.add("result_history", history);
            return Replies.ok("Test details", data);
        });

        // ExamSeries: every question of the test with its options and its correct option.
        backend.on("test_question_options", req -> {
            JsonObject test = store.find("quiz_tests", "id", req.get("test_id"));
            if (test == null) {
                return Replies.fail("No such test");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : questions(store, Store.str(test, "id"))) {
                JsonObject question = e.getAsJsonObject();
                JsonArray options = new JsonArray();
                JsonArray stored = options(store, Store.str(question, "id"));
                for (JsonElement o : stored) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", Store.str(o.getAsJsonObject(), "id"));
                    option.addProperty("practice_question_id", Store.str(question, "id"));
                    option.addProperty("no_of_options", String.valueOf(stored.size()));
                    option.addProperty("options", Store.str(o.getAsJsonObject(), "options"));
                    options.add(option);
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "practice_test_id", "question", "solution", "level",
                        "correct_option_id", "conceptual_type", "author"}) {
                    row.addProperty(field, Store.str(question, field));
                }
                row.addProperty("no_of_options", String.valueOf(stored.size()));
                row.add("options", options);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("question_option", list);
            return Replies.ok("Questions", data);
        });

        // Result: scores the answers against the stored correct options and keeps the attempt.
        backend.on("save_quiz_answers", req -> {
            JsonObject test = store.find("quiz_tests", "id", req.get("test_id"));
            if (test == null) {
                return Replies.fail("No such test");
            }
            String refusal = refusal(store, req.get("user_id"), Store.str(test, "product_id"));
            if (refusal != null) {
                return Replies.fail(refusal);
            }
            JsonArray given = req.get("mcqresults").isEmpty() ? new JsonArray()
                    : JsonParser.parseString(req.get("mcqresults")).getAsJsonArray();
            JsonArray questions = questions(store, Store.str(test, "id"));
            JsonArray answers = new JsonArray();
            int correct = 0;
            int wrong = 0;
            for (JsonElement q : questions) {
                JsonObject answer = answerTo(given, Store.str(q.getAsJsonObject(), "id"));
                if (answer == null) {
                    continue;
                }
                answers.add(answer);
                if (Store.str(answer, "option_id").equals(Store.str(q.getAsJsonObject(), "correct_option_id"))) {
                    correct++;
                } else {
                    wrong++;
                }
            }
            int total = questions.size();
            int percentage = total == 0 ? 0 : correct * 100 / total;
            JsonObject attempt = new JsonObject();
            attempt.addProperty("id", store.newId());
            attempt.addProperty("user_id", req.get("user_id"));
            attempt.addProperty("test_id", Store.str(test, "id"));
            attempt.addProperty("product_id", Store.str(test, "product_id"));
            attempt.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
            attempt.add("answers", answers);
            attempt.addProperty("correct", String.valueOf(correct));
            attempt.addProperty("wrong", String.valueOf(wrong));
            attempt.addProperty("lefts", String.valueOf(total - correct - wrong));
            attempt.addProperty("total_ques", String.valueOf(total));
            attempt.addProperty("percentage", String.valueOf(percentage));
            store.table("quiz_history").add(attempt);

            JsonObject data = new JsonObject();
            data.addProperty("quiz_hist_id", Store.str(attempt, "id"));
            for (String field : new String[]{"correct", "wrong", "lefts", "total_ques", "percentage"}) {
                data.addProperty(field, Store.str(attempt, field));
            }
            return Replies.ok("Answers saved", data);
        });

        // Result_mcq: one attempt's questions, split into correct, wrong and skipped.
        backend.on("get_quiz_history_details", req -> {
            JsonObject attempt = store.find("quiz_history", "id", req.get("test_hist_id"));
            if (attempt == null) {
                return Replies.fail("No such attempt");
            }
            JsonArray right = new JsonArray();
            JsonArray wrong = new JsonArray();
            JsonArray skipped = new JsonArray();
            for (JsonElement e : questions(store, Store.str(attempt, "test_id"))) {
                JsonObject question = e.getAsJsonObject();
                String correctId = Store.str(question, "correct_option_id");
                JsonObject answer = answerTo(attempt.getAsJsonArray("answers"), Store.str(question, "id"));
                String userOption = answer == null ? "" : Store.str(answer, "option_id");
                JsonArray options = new JsonArray();
                String correctText = "";
                for (JsonElement o : options(store, Store.str(question, "id"))) {
                    JsonObject option = new JsonObject();
                    option.addProperty("option_id", Store.str(o.getAsJsonObject(), "id"));
                    option.addProperty("option", Store.str(o.getAsJsonObject(), "options"));
                    options.add(option);
                    if (Store.str(o.getAsJsonObject(), "id").equals(correctId)) {
                        correctText = Store.str(o.getAsJsonObject(), "options");
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.str(question, "id"));
                row.addProperty("question", Store.str(question, "question"));
                row.addProperty("correct_option_id", correctId);
                row.addProperty("correct_option", correctText);
                row.addProperty("user_option_id", userOption);
                row.add("options", options);
                (answer == null ? skipped : userOption.equals(correctId) ? right : wrong).add(row);
            }
            JsonObject data = new JsonObject();
            data.add("correct_ques", right);
            data.add("incorrect_quest", wrong);
            data.add("skip_quest", skipped);
            return Replies.ok("Attempt details", data);
        });
    }

    /** Why the user may not take the course's tests (unknown user, not enrolled), or null. */
    private static String refusal(Store store, String userId, String productId) {
        if (store.find("users", "id", userId) == null) {
            return "Unknown user";
        }
        if (store.first("enrolments", e -> Store.str(e, "user_id").equals(userId)
                && Store.str(e, "product_id").equals(productId)) == null) {
            return "You are not enrolled in this course";
        }
        return null;
    }

    private static JsonArray questions(Store store, String testId) {
        return store.where("quiz_questions", q -> Store.str(q, "practice_test_id").equals(testId));
    }

    private static JsonArray options(Store store, String questionId) {
        return store.where("quiz_options", o -> Store.str(o, "practice_question_id").equals(questionId));
    }

    /** The first answer given to the question, or null. */
    private static JsonObject answerTo(JsonArray answers, String questionId) {
        for (JsonElement e : answers) {
            if (Store.str(e.getAsJsonObject(), "ques_id").equals(questionId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
