/*
 * Robolectric tests that drive a purchased course's tests on a phone of the configured size, from
 * the test list through the exam, result and review screens, against a Backend started in signIn
 * before each test. signIn creates the user Ravi and opens the home screen. openTests writes an
 * enrolment row straight into the backend store so My Course lists the course. startExam and
 * answerRightWrongSkip build on openTests to reach the exam pager and then the result screen.
 * Screen state is read through text, count and colour, and until polls because list and text
 * content appear only after the phone settles.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarolio.activities.HomePageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** Tests of a purchased course: TabMcq -> StartMcqtest -> ExamSeries -> Result -> Result_mcq -> Question_view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuizTest {

    /**
     * Device identifier passed to Phone.signIn together with the user name.
     */
    private static final String DEVICE = "quiz-test-device";
    /**
     * ARGB value that colour() must return behind a right option, or behind the right option shown
     * next to a wrong pick.
     */
    private static final int GREEN = 0xFF66BB6A;
    /**
     * ARGB value that colour() must return behind a wrongly picked option.
     */
    private static final int RED = 0xFFE53935;
    /**
     * signIn sets these again before every test; userId is the "id" of the sign-in reply and keys
     * every row these tests write or query.
     */
    private Backend backend;
    private Context context;
    private String userId;
    private Phone phone;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        userId = Phone.signIn("Ravi", DEVICE).get("id").getAsString();
        phone = new Phone();
        // Settling after the open lets the home screen's views exist before the first tap.
        phone.open(new Intent(context, HomePageActivity.class), -1);
        phone.settle();
    }

    /** Enrols the user as a purchase would, then opens the course's test tab from My Course. */
    private void openTests(String productId, String course) throws Exception {
        // Each row gets fresh ids from the store, this user and product, and dates running from
        // today to 30 days later.
        JsonObject row = new JsonObject();
        row.addProperty("id", backend.store.newId());
        row.addProperty("order_id", backend.store.newId());
        row.addProperty("user_id", userId);
        row.addProperty("product_id", productId);
        row.addProperty("start_date", LocalDate.now().toString());
        row.addProperty("end_date", LocalDate.now().plusDays(30).toString());
        // Locking the store keeps this add from interleaving with any other code that synchronizes
        // on the same store object.
        synchronized (backend.store) {
            backend.store.table("enrolments").add(row);
        }
        phone.tap("My Course");
        // The course name can only be tapped once the dashboard list has rows, so the tap waits
        // for them.
        until(() -> count(R.id.studentDashboardRecycler) > 0);
        phone.tap(course);
        phone.tap("layout_mcq");
    }

    /** Market Basics -> its first test -> start: the exam with its three questions. */
    private ViewPager startExam() throws Exception {
        openTests("1", "Market Basics");
        // Product "1" lists two tests, and Test 1's detail screen reports 3 questions in
        // R.id.question.
        until(() -> count(R.id.recyclersmcq) == 2);
        phone.tap("Market Basics - Test 1");
        until(() -> text(R.id.question).equals("3"));
        phone.tap("start");
        // Tapping start with questions present moves straight to ExamSeries, unlike the
        // zero-question case in testWithoutQuestionsIsRefused.
        assertTrue(phone.current() instanceof ExamSeries);
        ViewPager pager = phone.current().findViewById(R.id.mPager);
        // The pager is returned only once its adapter is set and it holds three child pages, one
        // per question.
        until(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
        return pager;
    }

    /** Page 1 right, page 2 wrong, page 3 skipped, then submit from the last page's sheet. */
    private void answerRightWrongSkip(ViewPager pager) throws Exception {
        phone.tap("Initial Public Offering");
        phone.tap("next");
        // Each next must advance the pager by exactly one page, so the indices are checked after
        // every move.
        assertEquals(1, pager.getCurrentItem());
        phone.tap("Savings account");
        phone.tap("next");
        assertEquals(2, pager.getCurrentItem());
        // On the last page, next does not move on; it brings up the sheet holding btnSubmit.
        phone.tap("next");
        phone.tap("btnSubmit");
        assertTrue(phone.current() instanceof Result);
        // One right answer out of three questions gives the score "1/3".
        until(() -> text(R.id.tv).equals("1/3"));
    }

    @Test
    public void courseTestsListedAndARowOpensItsDetails() throws Exception {
        openTests("1", "Market Basics");
        until(() -> count(R.id.recyclersmcq) == 2);
        // Test 2 must be listed as well, although only Test 1 is opened.
        phone.find("Market Basics - Test 2");
        phone.tap("Market Basics - Test 1");
        assertTrue(phone.current() instanceof StartMcqtest);
        until(() -> text(R.id.question).equals("3"));
        // The duration and subject shown come from the tapped test, here 10 minutes.
        assertEquals("10 min", text(R.id.duration));
        assertEquals("Market Basics - Test 1", text(R.id.subject));
    }

    @Test
    public void courseWithoutTestsShowsComingSoon() throws Exception {
        openTests("2", "Technical Analysis");
        // Product "2" has no tests, so a dialog says so and the test list is hidden with
        // View.GONE.
        until(() -> phone.dialog() != null);
        assertEquals("Coming Soon", ((TextView) phone.dialog().findViewById(R.id.text_dialog)).getText().toString());
        assertEquals(View.GONE, phone.current().findViewById(R.id.recyclersmcq).getVisibility());
    }

    @Test
    public void testWithoutQuestionsIsRefused() throws Exception {
        openTests("1", "Market Basics");
        until(() -> count(R.id.recyclersmcq) == 2);
        phone.tap("Market Basics - Test 2");
        // Test 2 reports 0 questions and 15 minutes.
        until(() -> text(R.id.question).equals("0"));
        assertEquals("15 min", text(R.id.duration));
        // With no questions, start leaves the user on StartMcqtest and shows a toast instead of
        // opening the exam.
        phone.tap("start");
        assertTrue(phone.current() instanceof StartMcqtest);
        assertEquals("Questions Not Found.. !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examMarksPicksMovesAndScoresRightWrongSkipped() throws Exception {
        ViewPager pager = startExam();
        // A right pick turns green; a wrong one red, with the right option green beside it.
        phone.tap("Initial Public Offering");
        assertEquals(GREEN, colour(phone.find("Initial Public Offering")));
        // After a right pick, the explanation text appears on the page.
        phone.find("An IPO is a company's first sale of shares to the public.");
        phone.tap("next");
        phone.tap("Savings account");
        assertEquals(RED, colour(phone.find("Savings account")));
        assertEquals(GREEN, colour(phone.find("Demat account")));
        phone.tap("previous");
        assertEquals(0, pager.getCurrentItem());
        // The number strip moves to a page.
        RecyclerView strip = phone.current().findViewById(R.id.recycler_view_page_no);
        // Clicking the third entry of the number strip jumps the pager to index 2; settle lets the
        // page change finish before it is checked.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        phone.settle();
        assertEquals(2, pager.getCurrentItem());
        phone.tap("next");
        phone.tap("btnSubmit");

        assertTrue(phone.current() instanceof Result);
        until(() -> text(R.id.tv).equals("1/3"));
        assertEquals("1 correct", text(R.id.correct));
        assertEquals("1 incorrect", text(R.id.wrong));
        assertEquals("1 unattempt", text(R.id.unanswered));
        assertEquals("Need Improvement...Focus On Learning...!", text(R.id.data_get));
        // Accuracy is 1 of 3 answered correctly: 1/3 × 100 = 33.3, shown as "33" followed by a
        // newline.
        until(() -> text(R.id.accurecy).startsWith("33\n"));
        assertEquals("Ravi", text(R.id.username));
    }

    @Test
    public void noAnswerSendsNothing() throws Exception {
        startExam();
        // Three nexts reach the submit sheet with nothing picked.
        phone.tap("next");
        phone.tap("next");
        phone.tap("next");
        phone.tap("btnSubmit");
        assertEquals("Attempt atleast one question", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof ExamSeries);
        // A refused submit stays on ExamSeries and leaves no quiz_history row for this user.
        assertEquals(0, backend.store.where("quiz_history", h -> userId.equals(Store.str(h, "user_id"))).size());
    }

    @Test
    public void timerEndSendsTheAnswers() throws Exception {
        startExam();
        phone.tap("next");
        phone.tap("Demat account");
        // 601 seconds is one more than Test 1's 10 minutes (600 seconds), so the timer has run out
        // and the exam submits the single pick from page 2.
        phone.command("wait 601");
        assertTrue(phone.current() instanceof Result);
        until(() -> text(R.id.tv).equals("1/3"));
        assertEquals("1 correct", text(R.id.correct));
        // Only page 2 was answered, and correctly, so 1 correct, 0 incorrect and 2 unattempted.
        assertEquals("0 incorrect", text(R.id.wrong));
        assertEquals("2 unattempt", text(R.id.unanswered));
    }

    @Test
    public void reviewShowsTheAttemptAndColoursTheOptions() throws Exception {
        answerRightWrongSkip(startExam());
        phone.tap("start_result");
        assertTrue(phone.current() instanceof Result_mcq);
        // The review splits the attempt into three lists, one question each: correct, wrong and
        // skipped.
        until(() -> count(R.id.recycler_skip) == 1);
        assertEquals(1, count(R.id.recycler_correct));
        assertEquals(1, count(R.id.recycler_wrong));
        phone.find("A market that keeps falling for months is called a ...");

        // Tapping the wrongly answered question opens it with the wrong pick in red on card 1 and
        // the right option in green on card 2.
        phone.tap("Which account holds shares in electronic form?");
        assertTrue(phone.current() instanceof Question_view);
        assertEquals("Savings account", text(R.id.option1));
        assertEquals(RED, colour(phone.current().findViewById(R.id.cardView1)));
        assertEquals(GREEN, colour(phone.current().findViewById(R.id.cardView2)));

        // The attempt is listed on the test's page and opens the same review.
        phone.command("back");
        phone.command("back");
        phone.command("back");
        phone.command("back");
        phone.tap("Market Basics - Test 1");
        until(() -> count(R.id.historydata) == 1);
        phone.find("Score 1/3 (33%)");
        // Tapping the history row's score reopens Result_mcq with the same one-each split.
        phone.tap("score");
        assertTrue(phone.current() instanceof Result_mcq);
        until(() -> count(R.id.recycler_wrong) == 1);
        assertEquals(1, count(R.id.recycler_correct));
        assertEquals(1, count(R.id.recycler_skip));
    }

    /**
     * Polls up to 60 times, 50 ms apart (about 3 s), settling the phone between checks; the final
     * assert fails the test if the condition never held.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            phone.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        TextView view = phone.current().findViewById(id);
        // A missing view reads as "", so a condition waiting on it stays false instead of
        // throwing.
        return view == null ? "" : view.getText().toString();
    }

    private int count(int recyclerId) {
        RecyclerView list = phone.current().findViewById(recyclerId);
        // A missing list, or a list with no adapter yet, counts as 0 rows.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The placeholder colour behind an option (its row or card). */
    private static int colour(View view) {
        // Climbs the parents until one has a GradientDrawable background, stopping at the first
        // parent that is not a View; if none has one, the cast below throws and the test fails.
        while (!(view.getBackground() instanceof GradientDrawable) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Drawable background = view.getBackground();
        // getColor gives a ColorStateList, and its default colour is the one compared with GREEN
        // and RED.
        return ((GradientDrawable) background).getColor().getDefaultColor();
    }
}
