/*
 * Drives the student's course screens end to end under Robolectric. Each test starts a Backend,
 * signs a user in, opens the home screen through Phone, then taps through My Course, a course's
 * chapters and topics, its dashboard, links and download. Tests write enrolment and quiz rows
 * straight into the backend's store under its lock, then tap and wait with until, because replies
 * arrive off the main thread. The helpers shown, text and count read the current activity's
 * fragment, text views and list sizes, so each assertion checks what the user would see.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.activities.CountryActivity;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.Live_class;
import com.drarolio.activities.MyVimeoPlayerActivity;
import com.drarolio.activities.PdfViewerWebViewActivity;
import com.drarolio.fragments.Doubt_frag;
import com.drarolio.fragments.Links_list;
import com.drarolio.fragments.StudentDashboard;
import com.drarolio.fragments.TAbContentFrag;
import com.drarolio.fragments.TabDashBoardFrag;
import com.drarolio.fragments.TabMcq;
import com.drarolio.fragments.TabSubcontentFrag;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** My courses: StudentDashboard -> TAbContentFrag -> TabSubcontentFrag -> player / PDF, and TabDashBoardFrag. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    /**
     * Phone.signIn makes this the device's ANDROID_ID and the user row's device_token, so the
     * app's requests match the stored user.
     */
    private static final String DEVICE = "mycourses-test-device";
    /**
     * Started per test; its store is also read by request handling, which is why every write below
     * holds the store's lock.
     */
    private Backend backend;
    private Context context;
    /**
     * Id of the row signIn adds to users; it is written into enrolments and quiz_history, and it
     * is expected in the order id and the watermark.
     */
    private String userId;
    /**
     * Created after signIn, so the prefs already hold the user when HomePageActivity starts.
     */
    private Phone phone;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so a permission check in the app finds them already
        // held and no allow command is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = Phone.signIn("Asha", DEVICE).get("id").getAsString();
        phone = new Phone();
        // A request code of -1 means Phone.settle hands no result back when this screen finishes.
        phone.open(new Intent(context, HomePageActivity.class), -1);
        // Lets the home screen's first requests finish before a test taps anything.
        phone.settle();
    }

    /** A paid course bought five days ago for 30 days, as makepayment records it. */
    private void bought(String productId) {
        // order_id "77" + userId is what the content screen later receives as ORDER_ID. The dates
        // give a 30-day span with 25 days left, which the dashboards show as "30" and "Expired in
        // 25 Days".
        JsonObject row = new JsonObject();
        row.addProperty("id", backend.store.newId());
        row.addProperty("order_id", "77" + userId);
        row.addProperty("user_id", userId);
        row.addProperty("product_id", productId);
        row.addProperty("product_type_id", "101");
        row.addProperty("start_date", LocalDate.now().minusDays(5).toString());
        row.addProperty("end_date", LocalDate.now().plusDays(25).toString());
        // The backend's request threads read the same table, so the add holds the store's lock.
        synchronized (backend.store) {
            backend.store.table("enrolments").add(row);
        }
    }

    /** Lets replies arrive and started screens open until the condition holds. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // At most 60 rounds, each a 50 ms sleep plus a full settle, so the wait can exceed three
        // seconds. The final assert makes a timeout fail the test instead of letting it go on.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            phone.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment shown() {
        // Throws ClassCastException if the current activity is not a FragmentActivity, and returns
        // null if nothing is in frame_container.
        return ((FragmentActivity) phone.current()).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String text(int id) {
        // Throws NullPointerException when the id is not in the current activity's views.
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private int count(int recyclerId) {
        RecyclerView list = phone.current().findViewById(recyclerId);
        // Returns 0 while the list is not inflated or has no adapter yet, so until can poll before
        // the screen has loaded.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** My Course -> the course -> the chapter (expanded) -> the topic's contents. */
    private void openTopic(String course, String chapter, String topic) throws Exception {
        // Each wait is needed because Phone finds rows by their shown text. Tapping the chapter
        // expands it, which makes the topic visible before it is tapped.
        phone.tap("My Course");
        until(() -> count(R.id.studentDashboardRecycler) > 0);
        phone.tap(course);
        until(() -> count(R.id.recyclerContent) > 0);
        phone.tap(chapter);
        phone.tap(topic);
        until(() -> count(R.id.recyclerSubContent) > 0);
    }

    @Test
    public void purchasedCoursesListedWithProgressAndDaysLeft() throws Exception {
        // With no enrolment yet, the empty view shows and the list is gone.
        phone.tap("My Course");
        assertTrue(shown() instanceof StudentDashboard);
        until(() -> phone.current().findViewById(R.id.cartEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, phone.current().findViewById(R.id.studentDashboardRecycler).getVisibility());

        // Course 1 with one quiz attempt. Course 1 lists two quizzes, shown as "Pending - 2" on
        // its dashboard, so one attempt is consistent with the expected 50%.
        bought("1");
        JsonObject attempt = new JsonObject();
        attempt.addProperty("id", backend.store.newId());
        attempt.addProperty("user_id", userId);
        attempt.addProperty("test_id", "101");
        attempt.addProperty("product_id", "1");
        synchronized (backend.store) {
            backend.store.table("quiz_history").add(attempt);
        }
        // Leaving and reopening My Course makes the dashboard fetch again and see the new rows.
        phone.command("back");
        phone.tap("My Course");
        until(() -> count(R.id.studentDashboardRecycler) == 1);
        assertEquals("Market Basics", text(R.id.subjectName));
        assertEquals("50%", text(R.id.txtProgrss));
        assertEquals("Online", text(R.id.productMood));
        // The purchase date is start_date exactly as stored, five days back.
        assertEquals(LocalDate.now().minusDays(5).toString(), text(R.id.purchased_date));
        // 30 is the span from start_date to end_date in bought, in days.
        assertEquals("30", text(R.id.till_date));
        assertEquals("Expired in 25 Days", text(R.id.expires));

        phone.tap("Market Basics");
        assertTrue(shown() instanceof TAbContentFrag);
        // The order id reaches the content fragment from the enrolment row.
        assertEquals("77" + userId, shown().getArguments().getString("ORDER_ID"));
    }

    @Test
    public void contentShowsScheduleAndChaptersAndSwitchesTabs() throws Exception {
        bought("1");
        phone.tap("My Course");
        until(() -> count(R.id.studentDashboardRecycler) > 0);
        phone.tap("Market Basics");
        // Course 1 has two chapters and one schedule entry.
        until(() -> count(R.id.recyclerContent) == 2 && count(R.id.recyclerschedule) == 1);
        assertEquals("Ongoing", text(R.id.statusTv));

        // A chapter opens and closes its topics.
        View topics = ((RecyclerView) phone.current().findViewById(R.id.recyclerContent)).getChildAt(0)
                .findViewById(R.id.itemRecycler);
        // The first tap on a chapter shows its topic list.
        phone.tap("How the market works");
        assertEquals(View.VISIBLE, topics.getVisibility());
        // find throws when nothing shown has this text, so this line is itself the check that the
        // topic appears.
        phone.find("Exchanges and brokers");
        // another chapter opens on its first tap too
        View second = ((RecyclerView) phone.current().findViewById(R.id.recyclerContent)).getChildAt(1)
                .findViewById(R.id.itemRecycler);
        // The second chapter opens on its first tap, whatever state the first chapter is in.
        phone.tap("Placing a trade");
        assertEquals(View.VISIBLE, second.getVisibility());
        // A second tap on the first chapter hides its topics again.
        phone.tap("How the market works");
        assertEquals(View.GONE, topics.getVisibility());

        // The ongoing live class opens with its studio.
        Activity home = phone.current();
        ((RecyclerView) home.findViewById(R.id.recyclerschedule)).getChildAt(0).findViewById(R.id.live_Course).performClick();
        // The click may start Live_class only after a backend reply, so the main looper is idled
        // directly for up to 100 rounds. phone.settle is not used because it would itself open the
        // started activity and take it from the queue.
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 100 && (started = shadowOf(home).getNextStartedActivityForResult()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Live_class.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("MTAwMDAwMDAx", started.intent.getStringExtra("studio_id")); // 100000001, URL-safe Base64 as sent

        // Each tab is tapped by its view's id name, and back returns to the content screen before
        // the next tab.
        phone.tap("layoutDashboard");
        assertTrue(shown() instanceof TabDashBoardFrag);
        phone.command("back");
        phone.tap("layout_mcq");
        assertTrue(shown() instanceof TabMcq);
        phone.command("back");
        phone.tap("layout_doubt");
        assertTrue(shown() instanceof Doubt_frag);
    }

    @Test
    public void freeCourseFromHomeToItsVideoAndPdf() throws Exception {
        // Enrol from the home screen's course card.
        RecyclerView carousel = phone.current().findViewById(R.id.mycourse);
        // The carousel needs at least three courses, because the card at position 2 is the one
        // used.
        until(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() > 2);
        // Scrolling to position 2 makes that card bound, so its view holder can be read.
        carousel.scrollToPosition(2);
        until(() -> carousel.findViewHolderForAdapterPosition(2) != null);
        View card = carousel.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Investing for Beginners", ((TextView) card.findViewById(R.id.classBoardName)).getText().toString());
        // addToCart enrols the user in this free course; the wait holds until the store has an
        // enrolment row for this user.
        card.findViewById(R.id.addToCart).performClick();
        until(() -> {
            synchronized (backend.store) {
                return backend.store.first("enrolments", r -> userId.equals(Store.str(r, "user_id"))) != null;
            }
        });

        openTopic("Investing for Beginners", "Getting started", "Why invest at all");
        assertTrue(shown() instanceof TabSubcontentFrag);
        // The topic has three items: a downloaded video, a video played by id, and a PDF.
        assertEquals(3, count(R.id.recyclerSubContent));

        // A video file is fetched to the local file the player plays, with the watermark.
        phone.tap("Why invest: the video");
        // The player opens only after the video has been fetched, so this waits for it.
        until(() -> phone.current() instanceof MyVimeoPlayerActivity);
        File video = new File(phone.current().getIntent().getStringExtra("VIDEO_LOCAL_PATH"));
        assertEquals("9001", phone.current().getIntent().getStringExtra("EXTRA_VIDEO_ID"));
        // A non-empty file shows the download completed before playback.
        assertTrue(video.length() > 0);
        assertEquals(View.VISIBLE, phone.current().findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, phone.current().findViewById(R.id.youTubePlayer).getVisibility());
        // The watermark is the username, an underscore, then the user's id.
        assertEquals("Asha_" + userId, text(R.id.tvWaterMark));
        // covered by another screen and shown again, it plays once more
        Activity player = phone.current();
        // Covering the player with another screen stops it; back restarts and resumes it.
        phone.open(new Intent(player, CountryActivity.class), -1);
        phone.command("back");
        // The private field player is read by reflection to check that playback was set up again
        // after the restart.
        assertTrue(phone.current() == player && ReflectionHelpers.getField(player, "player") != null);
        phone.command("back");
        // Leaving the player deletes the fetched file.
        assertFalse(video.exists());

        // A YouTube video plays by its id.
        phone.tap("Saving versus investing");
        // No wait is needed here, since tap settles and this video needs no download.
        assertTrue(phone.current() instanceof MyVimeoPlayerActivity);
        assertEquals("invBgn0701", phone.current().getIntent().getStringExtra("EXTRA_VIDEO_ID"));
        assertEquals(View.VISIBLE, phone.current().findViewById(R.id.youTubePlayer).getVisibility());
        assertEquals(View.GONE, phone.current().findViewById(R.id.video_view).getVisibility());
        phone.command("back");

        // The PDF is downloaded, kept and shown.
        phone.tap("Why invest: notes");
        assertTrue(phone.current() instanceof PdfViewerWebViewActivity);
        File pdf = new File(phone.current().getExternalFilesDir(null), "why_invest.pdf");
        until(() -> phone.current().findViewById(R.id.pdfView).getScrollX() == 5);
        // Starting with %PDF shows the saved bytes are a PDF and not an error reply.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        assertEquals(View.GONE, phone.current().findViewById(R.id.loaderCard).getVisibility());
        phone.command("back");
        // Unlike the video file, the PDF stays after its screen closes.
        assertTrue(pdf.exists());
    }

    @Test
    public void dashboardShowsTheCourseAndItsLinksAndDownload() throws Exception {
        bought("1");
        phone.tap("My Course");
        until(() -> count(R.id.studentDashboardRecycler) > 0);
        phone.tap("Market Basics");
        phone.tap("layoutDashboard");
        until(() -> text(R.id.classBoardName).equals("Market Basics"));
        assertEquals("Admin", text(R.id.nameDS));
        assertEquals("Rating 4.5", text(R.id.TvRating));
        assertEquals("1", text(R.id.txtVideo));
        assertEquals("1", text(R.id.tvdocument));
        // Course 1 has no quiz attempts in this test, so both quizzes are pending and progress
        // below is 0%.
        assertEquals("Completed - 0 / Pending - 2", text(R.id.tvquiz));
        assertEquals("5/5", text(R.id.tvenrolled));
        assertEquals("0%", text(R.id.txtProgrss));
        assertEquals("30 Days", text(R.id.till_date));
        assertEquals("Expired in 25 Days", text(R.id.expires));

        // One DownloadManager request is enqueued, for the course's notes file.
        phone.tap("download_links");
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://admin.coursehub.example/uploads/downloads/market_basics_notes.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        phone.tap("links");
        assertTrue(shown() instanceof Links_list);
        // The links list for course 1 has two rows; clicking the first opens its address with
        // ACTION_VIEW.
        until(() -> count(R.id.reclerlinks) == 2);
        Activity home = phone.current();
        ((RecyclerView) home.findViewById(R.id.reclerlinks)).getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/market-holidays", opened.getDataString());
    }

    @Test
    public void emptyDownloadLinkIsRefused() throws Exception {
        // An enrolment in course 3 with no order_id and a one-year span. As the test's name says,
        // this course's download link is empty.
        JsonObject row = new JsonObject();
        row.addProperty("id", backend.store.newId());
        row.addProperty("user_id", userId);
        row.addProperty("product_id", "3");
        row.addProperty("start_date", LocalDate.now().toString());
        row.addProperty("end_date", LocalDate.now().plusYears(1).toString());
        synchronized (backend.store) {
            backend.store.table("enrolments").add(row);
        }
        phone.tap("My Course");
        until(() -> count(R.id.studentDashboardRecycler) > 0);
        phone.tap("Investing for Beginners");
        phone.tap("layoutDashboard");
        until(() -> text(R.id.classBoardName).equals("Investing for Beginners"));
        phone.tap("download_links");
        // The empty link gives a toast and enqueues no download.
        assertEquals("Something wrong !", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}
