/*
 * Runs the market services and drawer screens reached from home under Robolectric, in a
 * 1600dp-high configuration, against an in-process Backend. Before each test a user named Ravi
 * signs in and HomePageActivity is opened and settled. Tests tap views through Phone and read the
 * fragment in frame_container, its lists, WebView URLs, toasts and store rows. Unlike HomeTest's
 * version, waitFor advances the looper clock on each poll and fails with "timed out" when its
 * condition never holds. Endpoint overrides made with backend.on are undone in finally by
 * reflectively calling MarketEndpoints.register.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.activities.HomePageActivity;
import com.drarolio.fragments.NewDealFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** Market services and the drawer's other screens, from the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MarketTest {

    /**
     * Device name passed to Phone.signIn for this class's user.
     */
    private static final String DEVICE = "market-test-device";
    private Backend backend;
    private String userId;
    private Phone phone;

    @Before
    public void openHomeAsNewUser() throws Exception {
        backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The "id" field of the sign-in reply; form submissions are later found in the store by
        // this user_id.
        userId = Phone.signIn("Ravi", DEVICE).get("id").getAsString();
        phone = new Phone();
        phone.open(new Intent(context, HomePageActivity.class), -1);
        // Settling after launch lets the home screen finish its first load before any tap.
        phone.settle();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idleFor moves the looper clock forward by 50 ms as well as running posted work, so
            // delayed callbacks also fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so running out of polls fails the test right here.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Fragment shown() {
        return ((FragmentActivity) phone.current()).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private <T extends View> T view(int id) {
        // Searches only inside the current fragment's view, so ids shared with the activity layout
        // resolve to the fragment's copy.
        return shown().getView().findViewById(id);
    }

    private int rows(int recyclerId) {
        RecyclerView list = view(recyclerId);
        // Returns -1 when the list has no adapter or is not visible, which separates a hidden list
        // from an empty one; a hidden list with 3 items gives -1, not 3.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps an entry of the (closed) drawer. */
    private void drawer(int id) throws Exception {
        // The entry is clicked by id without sliding the drawer open; the views exist in the
        // activity layout either way.
        phone.current().findViewById(id).performClick();
        phone.settle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String webUrl(int id) {
        // The URL that the WebView with this id last loaded, read from Robolectric's shadow.
        return shadowOf((WebView) view(id)).getLastLoadedUrl();
    }

    private void pickDate(int year, int month, int day) throws Exception {
        phone.tap("calenderCardView");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: pickDate(2024, 4, 11) selects 11 May 2024, which the
        // screen shows as "2024-05-11".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void pickTime(String field, int hour, int minute) throws Exception {
        phone.tap(field);
        // The picker is taken from the latest dialog, so the tap must have opened it just before.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are in 24-hour form: (14, 7) means 2:07 PM.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Submits the form and expects the toast of its first failing check. */
    private void submitExpecting(String toast) throws Exception {
        // Clearing earlier toasts means the assertion sees only the toast raised by this submit.
        ShadowToast.reset();
        phone.tap("submitBtn");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private boolean stored(String table, String field, String value) {
        synchronized (backend.store) {
            // True when any row of the table has that exact field value, whoever it belongs to.
            return backend.store.first(table, r -> value.equals(Store.str(r, field))) != null;
        }
    }

    @Test
    public void freeCallsOfTodayThenOfPickedDates() throws Exception {
        phone.tap("Free Calls");
        assertEquals("FreeCallsClickFragment", shown().getClass().getSimpleName());
        phone.tap("clickhereBtn");
        // The free calls screen opens on today's date, with two buy calls and, checked next, one
        // sell call.
        waitFor(() -> shown().getClass().getSimpleName().equals("FreeCallsFragment") && rows(R.id.recycler_view_buy) == 2);
        assertEquals(LocalDate.now().toString(), text(shown().getView(), R.id.date_picker));
        assertEquals(1, rows(R.id.recycler_view_sell));
        RecyclerView buy = view(R.id.recycler_view_buy);
        assertEquals("Tata Steel", text(buy.getChildAt(0), R.id.tv_buy));
        assertEquals("Buy above the day's high", text(buy.getChildAt(0), R.id.tv_comment));
        // A call with no comment hides its comment view: the second buy row here.
        assertEquals(View.GONE, buy.getChildAt(1).findViewById(R.id.tv_comment).getVisibility());

        pickDate(2024, 4, 11);
        waitFor(() -> view(R.id.tvData).getVisibility() == View.VISIBLE);
        // A date with no calls shows the message both in tvData and as a toast, and hides the buy
        // section.
        assertEquals("No calls on 2024-05-11", text(shown().getView(), R.id.tvData));
        assertEquals("No calls on 2024-05-11", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.ll_buy).getVisibility());

        pickDate(2024, 4, 10);
        // 10 May 2024 has one buy and one sell call, and the no-calls message is hidden again.
        waitFor(() -> rows(R.id.recycler_view_sell) == 1 && rows(R.id.recycler_view_buy) == 1);
        assertEquals(View.GONE, view(R.id.tvData).getVisibility());
        assertEquals("ITC", text(((RecyclerView) view(R.id.recycler_view_sell)).getChildAt(0), R.id.tv_sell));
    }

    @Test
    public void dealsOpenInWebviewActivityAndShare() throws Exception {
        phone.tap("IPO");
        waitFor(() -> rows(R.id.recycler_view) == 2);
        RecyclerView list = view(R.id.recycler_view);
        assertEquals("Block deal", text(list.getChildAt(0), R.id.category));

        // The share icon of the second deal opens a chooser whose wrapped intent's text starts
        // with the deal's url followed by a newline.
        list.getChildAt(1).findViewById(R.id.overlapImage).performClick();
        Intent share = shadowOf(phone.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://admin.example/uploads/deal602.html\n"));

        // A deal without a url: WebviewActivity shows its own fields.
        phone.tap("Block deal");
        // "Block deal" has no url, so WebviewActivity fills its own content and date fields
        // instead of loading a page.
        assertEquals("WebviewActivity", phone.current().getClass().getSimpleName());
        assertEquals("HDFC Bank: 1.2 crore shares changed hands in a block deal.",
                text(phone.current().getWindow().getDecorView(), R.id.contentndeal).trim());
        assertEquals("2024-05-12", text(phone.current().getWindow().getDecorView(), R.id.datedeal));
        // Finishing the activity and settling returns to the deals list for the next tap.
        phone.current().finish();
        phone.settle();

        // A deal with a url: WebviewActivity loads it.
        phone.tap("Bulk deal");
        // "Bulk deal" carries a url, and WebviewActivity loads exactly that address.
        assertEquals("https://admin.example/uploads/deal602.html",
                shadowOf((WebView) phone.current().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void ipoGainersAndDealPagesFromTheIpoScreen() throws Exception {
        phone.tap("IPO");
        // The IPO screen's buttons replace its fragment; back returns to it between them.
        phone.tap("ipoBtn");
        assertEquals("IvoFragment", shown().getClass().getSimpleName());
        waitFor(() -> rows(R.id.recycler_view) == 2);
        phone.command("back");
        phone.tap("gainerBtn");
        assertEquals("DownUpFragment", shown().getClass().getSimpleName());
        waitFor(() -> rows(R.id.recycler_view) == 1);
        // A gainer row opens WebviewActivity just as the deal rows do.
        phone.tap("Top gainer");
        assertEquals("WebviewActivity", phone.current().getClass().getSimpleName());
        phone.current().finish();
        phone.settle();

        phone.command("back");
        phone.tap("newDealBtn");
        // The new deals page first loads the announcements address; board_btn3 switches the same
        // WebView to the board meetings page.
        waitFor(() -> "https://www.exchange.example/announcements".equals(webUrl(R.id.urlWebview)));
        phone.tap("board_btn3");
        waitFor(() -> "https://www.exchange.example/board-meetings".equals(webUrl(R.id.urlWebview)));
        // the system can make the screen again after a restart
        assertTrue(new FragmentFactory().instantiate(getClass().getClassLoader(),
                NewDealFragment.class.getName()) instanceof NewDealFragment);
    }

    @Test
    public void freeDematAccountLoadsTheDematLink() throws Exception {
        phone.tap("Free Demat Account");
        // The demat screen's WebView ends up on the broker link taken from the server's reply.
        waitFor(() -> "https://www.broker.example/open-demat-account".equals(webUrl(R.id.urlWebview)));
    }

    @Test
    public void dematReplyWithoutLinksClosesTheSpinner() throws Exception {
        boolean[] served = {false};
        // The "deals" endpoint answers success (status "1") with an empty data array, so the reply
        // contains no links.
        backend.on("deals", req -> {
            served[0] = true;
            JsonObject reply = new JsonObject();
            JsonObject status = new JsonObject();
            status.addProperty("status", "1");
            reply.add("status", status);
            reply.add("data", new JsonArray());
            return reply;
        });
        try {
            phone.tap("Free Demat Account");
            // The progress dialog must close even without links, while the demat fragment stays
            // shown.
            waitFor(() -> served[0] && phone.dialog() == null);
            assertEquals("DematAccountFragment", shown().getClass().getSimpleName());
        } finally {
            // Restores the normal handlers through the non-public register method, even if an
            // assertion failed.
            Method register = Class.forName("backend.MarketEndpoints").getDeclaredMethod("register", Backend.class);
            register.setAccessible(true);
            register.invoke(null, backend);
        }
    }

    @Test
    public void challengeFormChecksThenSubmitsOnce() throws Exception {
        phone.tap("Challenge");
        waitFor(() -> rows(R.id.recyclerAnalyst) == 1);
        // The single analyst programme row shows its fee before the form is opened.
        assertEquals("Fee- 2100/-", text(((RecyclerView) view(R.id.recyclerAnalyst)).getChildAt(0), R.id.tvFee));
        phone.tap("clickhereBtn");
        assertEquals("AddAnalystProgrammeFragment", shown().getClass().getSimpleName());

        // Each submit checks the fields in a fixed order and stops at the first failure with its
        // toast; after each expected toast, the next field is filled.
        submitExpecting("Please Enter name");
        phone.command("type name Ravi Kumar");
        phone.command("type mobile 98765");
        // A 5-digit number is rejected; the 10-digit one typed next passes.
        submitExpecting("Please Enter valid Phone Number");
        phone.command("type mobile 9876500000");
        String[][] fields = {{"email", "ravi@example.com"}, {"location", "Pune"}, {"profession", "Engineer"},
                {"tradingex", "2"}, {"age", "30"}, {"dematserid", "RK1234"}, {"capital", "50000"},
                {"youtub_name", "Ravi K"}};
        String[] toasts = {"Please Enter email id", "Please Enter location", "Please Enter profession",
                "Please Enter trading exp.", "Please Enter age", "Please Enter Demat User ID",
                "Please Enter Capital", "Please Enter Your Youtube Name"};
        // fields[i] is the input that clears toasts[i]; submitting before typing it must raise
        // exactly that toast.
        for (int i = 0; i < fields.length; i++) {
            submitExpecting(toasts[i]);
            phone.command("type " + fields[i][0] + " " + fields[i][1]);
        }
        submitExpecting("Please Select Expected Returns");
        // "pick" selects a spinner position; position 0 still counts as no choice.
        phone.command("pick spinnereturns 2");
        submitExpecting("Please Select Selfie video");
        phone.command("pick spinnestudent 1");
        submitExpecting("Please Enter Strategy Using");
        phone.command("type strategyus Breakouts");
        submitExpecting("Please Enter Playstore Name");
        phone.command("type play_store_name Ravi");
        submitExpecting("Please Select Start Time");
        pickTime("start_time", 9, 5);
        // The start time is shown in 12-hour form with a zero-padded hour: 9:05 becomes "09 : 05
        // AM".
        assertEquals("09 : 05 AM", text(shown().getView(), R.id.start_time));
        submitExpecting("Please Select End Time");
        pickTime("end_time", 14, 7);
        submitExpecting("Please Select Segment Like");
        phone.command("pick segment_like 1");
        submitExpecting("Please Select Laptop or Computer Field");
        phone.command("pick spinnerlaptop 1");
        // Demat position 3 reveals othercard, whose text then becomes a required field.
        phone.command("pick spinnerdimat 3");
        assertEquals(View.VISIBLE, view(R.id.othercard).getVisibility());
        submitExpecting("Please Enter Text");
        phone.command("type othertext Zerodha");

        phone.tap("submitBtn");
        // A complete form returns to AnalystProgrammeFragment and stores one enrolment row.
        waitFor(() -> shown().getClass().getSimpleName().equals("AnalystProgrammeFragment") && rows(R.id.recyclerAnalyst) == 1);
        assertTrue(stored("analyst_enrollments", "user_id", userId));
        // The stored time joins start and end with "-"; here the end hour 14 is stored as "2 : 07
        // PM".
        assertTrue(stored("analyst_enrollments", "time_sedul", "09 : 05 AM-2 : 07 PM"));
        // With the "other" demat choice, the typed text is what gets stored as the demat.
        assertTrue(stored("analyst_enrollments", "demat", "Zerodha"));
        phone.tap("clickhereBtn");
        // A second attempt is refused with a toast and stays on the programme screen.
        assertEquals("You have already Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("AnalystProgrammeFragment", shown().getClass().getSimpleName());
    }

    @Test
    public void challengeTimesAtNoonAndMidnight() throws Exception {
        phone.tap("Challenge");
        waitFor(() -> rows(R.id.recyclerAnalyst) == 1);
        phone.tap("clickhereBtn");
        // 12:30 must read as PM and 0:15 as "12 : 15 AM"; noon and midnight are the edge cases of
        // the 12-hour conversion.
        pickTime("start_time", 12, 30);
        assertEquals("12 : 30 PM", text(shown().getView(), R.id.start_time));
        pickTime("end_time", 0, 15);
        assertEquals("12 : 15 AM", text(shown().getView(), R.id.end_time));
    }

    @Test
    public void longTermStocksFormChecksThenSends() throws Exception {
        phone.tap("Long Term Stocks");
        // Same pattern as the challenge form: each submit raises the toast of the first missing
        // field, in this order.
        String[][] fields = {{"name", "Meera"}, {"mobile", "9123456780"}, {"email", "meera@example.com"},
                {"massage", "Which stocks for 5 years?"}, {"profession", "Teacher"}, {"age", "41"},
                {"location", "Delhi"}, {"tradingexper", "1"}};
        String[] toasts = {"Please Enter name", "Please Enter valid Phone Number", "Please Enter email id",
                "Please Enter Your query", "Please Enter Your Profession", "Please Enter Your Age",
                "Please Enter Your Location", "Please Enter Your Trading Exp in Yrs."};
        for (int i = 0; i < fields.length; i++) {
            submitExpecting(toasts[i]);
            phone.command("type " + fields[i][0] + " " + fields[i][1]);
        }
        phone.tap("submitBtn");
        waitFor(() -> "Thank You, We will contact you soon!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored("seminar_requests", "email", "meera@example.com"));
        // After a successful send the form is cleared; name is checked as one of its fields.
        assertEquals("", ((EditText) view(R.id.name)).getText().toString());
    }

    @Test
    public void coursesFromTheHomeCarouselHeading() throws Exception {
        // The carousel heading appears only once courses have loaded.
        waitFor(() -> phone.current().findViewById(R.id.tv1).getVisibility() == View.VISIBLE);
        phone.tap("tv1");
        assertEquals("TraningCoursesFrag", shown().getClass().getSimpleName());
        int courses;
        synchronized (backend.store) {
            // The list must show every course in the store, so its row count is read from there.
            courses = backend.store.table("courses").size();
        }
        int expected = courses;
        waitFor(() -> rows(R.id.recycler_view) == expected);
        View first = ((RecyclerView) view(R.id.recycler_view)).getChildAt(0);
        assertEquals("Market Basics", text(first, R.id.classBoardName));
        ((Spinner) first.findViewById(R.id.spinner)).setSelection(1);
        // Each row keeps its own product type: the first ends at ₹4999 and the second at ₹6999.
        View second = ((RecyclerView) view(R.id.recycler_view)).getChildAt(1);
        ((Spinner) second.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> text(first, R.id.price).equals("₹4999") && text(second, R.id.price).equals("₹6999"));
        first.findViewById(R.id.addToCart).performClick();
        waitFor(() -> shown().getClass().getSimpleName().equals("AddToCartFrag"));
        // The cart row records product type 102, the second type, chosen through the first row's
        // spinner.
        assertTrue(stored("cart", "product_type_id", "102"));
    }

    @Test
    public void drawerAboutDeveloperServicesAndVideos() throws Exception {
        drawer(R.id.layoutAbout);
        // The about page's HTML is fetched from the URL the WebView loaded and must contain its
        // heading.
        String about = webUrl(R.id.webview);
        try (InputStream in = new URL(about).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Who we are</h2>"));
        }
        phone.tap("developerBtn");
        assertEquals("FragDeveloper", shown().getClass().getSimpleName());
        // The developer link TextView uses LinkMovementMethod, which makes the links in its text
        // clickable.
        assertTrue(((TextView) view(R.id.link)).getMovementMethod() instanceof LinkMovementMethod);

        drawer(R.id.layoutOurServ);
        // "Our services" loads the server's get_services address directly in the WebView.
        assertEquals("https://admin.backend.example/apiv1/get_services", webUrl(R.id.webview));
        drawer(R.id.play_image);
        // The play icon's page loads after a request, so the channel's videos URL is awaited.
        waitFor(() -> "https://www.youtube.com/@sample_channel/videos".equals(webUrl(R.id.urlWebview)));
    }
}
