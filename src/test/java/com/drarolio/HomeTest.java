/*
 * Drives the home screen under Robolectric through the Phone helper, against an in-process Backend
 * whose store the tests read and edit directly. Before each test a user named Asha signs in.
 * openHome then launches HomePageActivity and waits until the course carousel shows "Market
 * Basics". Tests click views and check the fragment in frame_container, started intents, toasts,
 * dialogs and store rows. waitFor polls a condition while draining the main looper, so replies
 * posted to the UI thread get delivered. Every store access holds the store's own monitor.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.activities.DashDetailActivity;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.Live_class;
import com.drarolio.activities.LoginActivity;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.fragments.AddToCartFrag;
import com.drarolio.fragments.DealsFragment;
import com.drarolio.fragments.DematAccountFragment;
import com.drarolio.fragments.NotificationFrag;
import com.drarolio.fragments.TAbContentFrag;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** The home screen (HomePageActivity + HomeFragment) against the backend stand-in, as the OTP leaves it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Device name passed to Phone.signIn for this class's user.
     */
    private static final String DEVICE = "home-test-device";
    private Backend backend;
    private Context context;
    /**
     * The "id" field of the sign-in reply; store rows are matched against it through their user_id
     * column.
     */
    private String userId;
    /**
     * Replaced on each openHome, so phone.current() always means the newest launched screen, while
     * activities captured earlier in a test stay usable.
     */
    private Phone phone;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        // Sign-in happens before any screen opens, so HomePageActivity starts as a logged-in user.
        userId = Phone.signIn("Asha", DEVICE).get("id").getAsString();
    }

    private void openHome() throws Exception {
        phone = new Phone();
        phone.open(new Intent(context, HomePageActivity.class), -1);
        // Returning only once "Market Basics" is bound means callers can assume the course list
        // has been fetched and shown.
        waitFor(() -> courseCard("Market Basics") != null);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 polls of 50 ms, roughly 10 seconds; on timeout it simply returns and leaves
        // the failure to the caller's next assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs whatever was posted to the main looper, which is how results from background
            // requests reach the views between polls.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the drawer through the toolbar's drawer button, running its slide frame by frame. */
    private void openDrawer() throws Exception {
        // The drawer toggle has no id of its own, so every ImageButton child of the toolbar is
        // clicked.
        ViewGroup toolbar = phone.current().findViewById(R.id.toolbar2);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = phone.current().findViewById(R.id.drawer_layout);
        // The drawer opens by sliding; each step advances the paused looper by one 16 ms frame and
        // calls computeScroll to move the drawer on. The loop is capped at 100 frames.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Lets any work queued by the opened drawer finish before the caller taps an entry.
        phone.settle();
    }

    private Fragment shown() {
        // Every screen switch checked here is a fragment placed into frame_container, so its
        // current occupant identifies the screen.
        return ((FragmentActivity) phone.current()).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The carousel card of the named course (scrolled into view), or null. */
    private View courseCard(String name) {
        RecyclerView carousel = phone.current().findViewById(R.id.mycourse);
        // A carousel or adapter that is still missing counts as zero items, so the method returns
        // null and waitFor keeps polling instead of crashing.
        int count = carousel == null || carousel.getAdapter() == null ? 0 : carousel.getAdapter().getItemCount();
        for (int p = 0; p < count; p++) {
            // scrollToPosition only requests a scroll; the explicit measure and layout at the
            // current size perform it, so the holder for p exists and off-screen cards can be
            // found too.
            carousel.scrollToPosition(p);
            carousel.measure(View.MeasureSpec.makeMeasureSpec(carousel.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(carousel.getHeight(), View.MeasureSpec.EXACTLY));
            carousel.layout(carousel.getLeft(), carousel.getTop(), carousel.getRight(), carousel.getBottom());
            RecyclerView.ViewHolder holder = carousel.findViewHolderForAdapterPosition(p);
            // Cards are matched by the course name shown in classBoardName, not by adapter
            // position.
            if (holder != null && text(holder.itemView, R.id.classBoardName).equals(name)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private boolean stored(String table, String productId) {
        // True when the table has any row for this user with the given product_id, e.g.
        // stored("enrolments", "3") after enrolling in the free course.
        synchronized (backend.store) {
            return backend.store.first(table, r -> userId.equals(Store.str(r, "user_id"))
                    && productId.equals(Store.str(r, "product_id"))) != null;
        }
    }

    @Test
    public void showsWelcomeNameBannersAndLiveSchedule() throws Exception {
        openHome();
        Activity home = phone.current();
        // The banner text arrives after a request, so the test waits until it is non-empty before
        // reading it.
        waitFor(() -> text(home, R.id.tv).length() > 0);
        assertEquals("Welcome Asha", text(home, R.id.tv_userName));
        assertEquals("Investing for Beginners is free", text(home, R.id.tv));
        RecyclerView schedule = home.findViewById(R.id.recyclerschedule);
        assertEquals(View.VISIBLE, schedule.getVisibility());
        // The schedule holds two sessions: the ongoing one first, then the upcoming one.
        assertEquals(2, schedule.getAdapter().getItemCount());
        View ongoing = schedule.getChildAt(0);
        assertEquals("Ongoing", text(ongoing, R.id.statusTv));
        assertEquals("Upcoming", text(schedule.getChildAt(1), R.id.statusTv));

        // Not bought: the ongoing session opens the course's detail screen.
        ongoing.performClick();
        // getNextStartedActivity takes the intent out of the queue, so each started screen is read
        // only once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DashDetailActivity.class.getName(), next.getComponent().getClassName());
        // Product "1" is the ongoing session's course; the enrolment added below uses that same id
        // to make it count as bought.
        assertEquals("1", next.getStringExtra("ID_PRO"));

        // Bought: it opens the live class with the schedule's studio.
        JsonObject enrolment = new JsonObject();
        // The enrolment is written straight into the store, and its id is derived from the user
        // id.
        enrolment.addProperty("id", "e" + userId);
        enrolment.addProperty("user_id", userId);
        enrolment.addProperty("product_id", "1");
        synchronized (backend.store) {
            backend.store.table("enrolments").add(enrolment);
        }
        // The home screen is opened again so it fetches the schedule with the new enrolment;
        // `home` still points to the old activity.
        openHome();
        Activity again = phone.current();
        RecyclerView bought = again.findViewById(R.id.recyclerschedule);
        // Wait until both schedule rows are laid out as children, so getChildAt(0) is the ongoing
        // session.
        waitFor(() -> bought.getChildCount() == 2);
        bought.getChildAt(0).performClick();
        Intent[] live = new Intent[1];
        // A one-element array lets the lambda keep the intent it popped. The launch happens only
        // after a request, so it is polled for.
        waitFor(() -> (live[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(Live_class.class.getName(), live[0].getComponent().getClassName());
        // The live class receives the schedule's id ("201") together with its studio id.
        assertEquals("201", live[0].getStringExtra("schedule_id"));
        assertEquals("MTAwMDAwMDAx", live[0].getStringExtra("studio_id")); // 100000001, URL-safe Base64 as sent
    }

    @Test
    public void serviceTilesOpenTheirScreens() throws Exception {
        openHome();
        // A check_four_icons tile: the server's message until the course is bought, then its content.
        phone.tap("Primary Education");
        // Before enrolment the tile shows a message supplied by the server instead of opening.
        assertEquals("Please purchase this course to open it", ShadowToast.getTextOfLatestToast());
        JsonObject enrolment = new JsonObject();
        enrolment.addProperty("id", "e" + userId);
        enrolment.addProperty("user_id", userId);
        // Product "13" is the course behind the "Primary Education" tile.
        enrolment.addProperty("product_id", "13");
        synchronized (backend.store) {
            backend.store.table("enrolments").add(enrolment);
        }
        // Tapped again without reopening home, so the purchase check is made at tap time.
        phone.tap("Primary Education");
        assertTrue(shown() instanceof TAbContentFrag);
        assertEquals("13", shown().getArguments().getString("PRODUCT_ID"));
        // Back returns to home so the next tile can be tapped.
        phone.command("back");

        // Tiles that are not courses open their own fragments directly.
        phone.tap("IPO");
        assertTrue(shown() instanceof DealsFragment);
        phone.command("back");
        phone.tap("Free Demat Account");
        assertTrue(shown() instanceof DematAccountFragment);
    }

    @Test
    public void paidCourseGoesToCartAtTheChosenProductType() throws Exception {
        openHome();
        View card = courseCard("Market Basics");
        // The first product type, which shows ₹3999, is selected when the card appears.
        assertEquals("₹3999", text(card, R.id.price));
        ((Spinner) card.findViewById(R.id.spinner)).setSelection(1);
        // Selecting the second product type updates the card's price and delivery mode.
        waitFor(() -> text(card, R.id.price).equals("₹4999"));
        assertEquals("Sent on a pen drive", text(card, R.id.mode));
        View other = courseCard("Technical Analysis");
        ((Spinner) other.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> text(other, R.id.price).equals("₹6999"));
        assertEquals("₹4999", text(courseCard("Market Basics"), R.id.price));
        // Adding to cart records the selected product type rather than the default one, as the
        // cart row below shows.
        card.findViewById(R.id.addToCart).performClick();
        waitFor(() -> shown() instanceof AddToCartFrag);
        assertTrue(shown() instanceof AddToCartFrag);
        synchronized (backend.store) {
            JsonObject row = backend.store.first("cart", r -> userId.equals(Store.str(r, "user_id")));
            assertEquals("1", Store.str(row, "product_id"));
            // "102" is the product type id chosen by spinner position 1.
            assertEquals("102", Store.str(row, "product_type_id"));
        }
    }

    @Test
    public void freeCourseEnrolsAtOnceAndThenWatches() throws Exception {
        openHome();
        View card = courseCard("Investing for Beginners");
        // A ₹0 price marks the course as free.
        assertEquals("₹0", text(card, R.id.price));
        card.findViewById(R.id.addToCart).performClick();
        // For a free course the add button enrols at once and confirms in a dialog instead of
        // opening the cart.
        waitFor(() -> phone.dialog() != null && phone.dialog().findViewById(R.id.text_dialog) != null);
        assertEquals("You are enrolled in this course", text(phone.dialog().getWindow().getDecorView(), R.id.text_dialog));
        assertTrue(stored("enrolments", "3"));
        // A free course goes straight into enrolments and leaves no cart row.
        assertTrue(!stored("cart", "3"));

        // Dismissing the dialog refreshes the carousel, and the card then offers "watch now".
        phone.tap("btn_dialog");
        waitFor(() -> courseCard("Investing for Beginners") != null
                && courseCard("Investing for Beginners").findViewById(R.id.watchnow).getVisibility() == View.VISIBLE);
        // a card that showed the bought course can be bought from once it shows another course
        RecyclerView carousel = phone.current().findViewById(R.id.mycourse);
        // Adapter position of the paid course's card, used to rebind the bought course's holder to
        // a different course.
        int paid = carousel.getChildViewHolder(courseCard("Market Basics")).getAdapterPosition();
        RecyclerView.ViewHolder bought = carousel.getChildViewHolder(courseCard("Investing for Beginners"));
        // Rebinding a recycled holder must reset its bought state: after showing the paid course
        // it offers addToCart again.
        carousel.getAdapter().bindViewHolder(bought, paid);
        assertEquals(View.VISIBLE, bought.itemView.findViewById(R.id.addToCart).getVisibility());
        // Bind the holder back to its own course so the following lookup finds the watchnow
        // button.
        carousel.getAdapter().bindViewHolder(bought, bought.getAdapterPosition());

        courseCard("Investing for Beginners").findViewById(R.id.watchnow).performClick();
        phone.settle();
        // Watch now opens the StudentDashboard fragment.
        assertEquals("StudentDashboard", shown().getClass().getSimpleName());
    }

    @Test
    public void wishListAddThenRemove() throws Exception {
        openHome();
        View card = courseCard("Technical Analysis");
        // Tapping the outline heart adds the course to the wish list, and the filled heart
        // (layoutGoneWish) takes its place.
        card.findViewById(R.id.layoutOutlineWish).performClick();
        waitFor(() -> stored("wishlist", "2"));
        assertTrue(stored("wishlist", "2"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.layoutGoneWish).getVisibility());

        card.findViewById(R.id.layoutGoneWish).performClick();
        // Tapping the filled heart deletes the row; the removal toast arrives later, so it is
        // awaited separately.
        waitFor(() -> !stored("wishlist", "2"));
        assertTrue(!stored("wishlist", "2"));
        waitFor(() -> "Removed from your wish list".equals(ShadowToast.getTextOfLatestToast()));
        // The card is looked up again because the carousel may have rebound it after the change.
        assertEquals(View.VISIBLE, courseCard("Technical Analysis").findViewById(R.id.layoutOutlineWish).getVisibility());
    }

    @Test
    public void notificationsListedAndReadLowerTheBadge() throws Exception {
        openHome();
        Activity home = phone.current();
        // The badge shows the unread count, which is "2" for a new user.
        waitFor(() -> text(home, R.id.badge_text_view2).equals("2"));
        assertEquals("2", text(home, R.id.badge_text_view2));
        phone.tap("notification2");
        assertTrue(shown() instanceof NotificationFrag);
        // Opening the notification list marks them read, and the badge falls to "0" while the list
        // still holds both items.
        waitFor(() -> text(home, R.id.badge_text_view2).equals("0"));
        RecyclerView list = home.findViewById(R.id.recyclerNotification);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Live session today", text(list.getChildAt(0), R.id.notiTitle));
        assertEquals("0", text(home, R.id.badge_text_view2));
    }

    @Test
    public void socialLinkOpensTheServersUrl() throws Exception {
        openHome();
        Activity home = phone.current();
        // The social icon opens an ACTION_VIEW intent with a link taken from the server's reply.
        home.findViewById(R.id.facebook_image).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getDataString().contains("facebook"));

        // a failed request does not leave the loader up
        boolean[] served = {false};
        // The twitter icon's request goes to the "deals" endpoint. It is replaced with a handler
        // that throws, and `served` records that the handler was reached.
        backend.on("deals", req -> {
            served[0] = true;
            throw new IllegalStateException("down");
        });
        try {
            home.findViewById(R.id.facebook_twitter).performClick();
            // Waiting for `served` first keeps the loader check from passing before the request
            // has even been made.
            waitFor(() -> served[0] && home.findViewById(R.id.loaderCard).getVisibility() == View.GONE);
            assertEquals(View.GONE, home.findViewById(R.id.loaderCard).getVisibility());
        } finally {
            // MarketEndpoints.register is not public, so it is called by reflection to restore the
            // normal handlers. Being in finally, this happens even when an assertion fails.
            Method register = Class.forName("backend.MarketEndpoints").getDeclaredMethod("register", Backend.class);
            register.setAccessible(true);
            register.invoke(null, backend);
        }
    }

    @Test
    public void anotherDevicesTokenLogsThisOneOut() throws Exception {
        synchronized (backend.store) {
            // A different device token is stored for the user, as if the account had been opened
            // elsewhere since this sign-in.
            backend.store.find("users", "id", userId).addProperty("device_token", "a-newer-phone");
        }
        phone = new Phone();
        // Opened without openHome because no carousel ever appears: the screen logs out instead.
        phone.open(new Intent(context, HomePageActivity.class), -1);
        phone.settle();
        assertTrue(phone.current() instanceof LoginActivity);
        // The logout clears the stored user id preference.
        assertEquals("", SharedPrefManager.getPreferences(context, "sharedPref_userID"));
        synchronized (backend.store) {
            // The other device's token is left in place; only this device is logged out.
            assertEquals("a-newer-phone", Store.str(backend.store.find("users", "id", userId), "device_token"));
        }
    }

    @Test
    public void logoutFromTheDrawer() throws Exception {
        openHome();
        openDrawer();
        // Logout from the drawer clears the saved username and also empties the user's
        // device_token on the server.
        phone.tap("Logout");
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals("", SharedPrefManager.getPreferences(context, "username"));
        synchronized (backend.store) {
            assertEquals("", Store.str(backend.store.find("users", "id", userId), "device_token"));
        }
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() throws Exception {
        openHome();
        openDrawer();
        phone.tap("About us");
        // Each drawer tap closes the drawer, so it is opened again before the next entry.
        assertEquals("AboutUsFragment", shown().getClass().getSimpleName());
        openDrawer();
        phone.tap("Cart");
        assertTrue(shown() instanceof AddToCartFrag);
        // The bottom bar: "Free Calls", the centre button, "My Course".
        assertEquals("FreeCallsClickFragment", bottomBar(0));
        // Place 1 is the centre button, which returns to HomeFragment.
        assertEquals("HomeFragment", bottomBar(1));
        assertEquals("StudentDashboard", bottomBar(2));
    }

    /** Taps the bottom bar's item at that place; gives the screen it opens. */
    private String bottomBar(int place) {
        ((ViewGroup) phone.current().findViewById(R.id.space)).getChildAt(place).performClick();
        ((FragmentActivity) phone.current()).getSupportFragmentManager().executePendingTransactions();
        // The pending transaction is executed first, so shown() reports the fragment the tap just
        // opened.
        return shown().getClass().getSimpleName();
    }
}
