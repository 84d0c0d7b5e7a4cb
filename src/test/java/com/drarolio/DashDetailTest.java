/*
 * Robolectric tests of the two course detail screens. Each test may seed rows in backend.store,
 * opens DashDetailActivity or DashDetailsActivity with a course id through open(), and then checks
 * visible text, view visibility and stored rows. signIn runs before each test: it starts the
 * Backend and signs in the user whose id filters the wishlist and cart lookups. Waiting is done by
 * polling: waitFor sleeps and idles the main looper until its condition holds or about ten seconds
 * pass. It does not fail on timeout, so the assertions that follow report the failure.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarolio.activities.DashDetailActivity;
import com.drarolio.activities.DashDetailsActivity;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.fragments.AddToCartFrag;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** The course detail screen (DashDetailActivity, opened from a home course card with ID_PRO) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashDetailTest {

    private Backend backend;
    private Context context;
    private String userId;
    /**
     * Created anew by open(), so it is null until a test opens a screen.
     */
    private Phone phone;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        // Phone.signIn returns a JsonObject; its "id" becomes userId for the stored() lookups and
        // the seeded rows.
        userId = Phone.signIn("Asha", "detail-test-device").get("id").getAsString();
    }

    /** Opens the screen as HomeFragment's course card does, and waits for the details and product types. */
    private Activity open(Class<? extends Activity> screen, String courseId, String... extras) throws Exception {
        Intent intent = new Intent(context, screen);
        intent.putExtra("ID_PRO", courseId);
        // Extras must come as key, value pairs, e.g. ("LANGUAGE", "english") becomes
        // putExtra("LANGUAGE", "english"); an odd count makes extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        phone = new Phone();
        Activity activity = phone.open(intent, -1);
        // Ready means the course name has text and the spinner holds at least one product type, so
        // both the details and the types have been bound.
        waitFor(() -> text(R.id.subjectName).length() > 0
                && ((Spinner) phone.current().findViewById(R.id.spinner)).getCount() > 0);
        phone.settle();
        return activity;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 polls of 50 ms, about 10 s. Each pause also idles the main looper so that
        // posted callbacks run, and a timeout returns quietly.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        // Reads from whichever activity Phone reports as current, so after navigation it looks at
        // the new screen.
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return phone.current().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private JsonObject stored(String table) {
        // Takes the same lock that wishCourseOne holds while writing, so a read never overlaps
        // that write.
        synchronized (backend.store) {
            // First row whose user_id is this user and whose product_id is "1", or null when there
            // is none, as the wishlist test asserts after removal.
            return backend.store.first(table, r -> userId.equals(Store.str(r, "user_id"))
                    && "1".equals(Store.str(r, "product_id")));
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        // Private fields need setAccessible before get.
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void showsDetailsRatingVideoAndTogglesTheDescription() throws Exception {
        open(DashDetailActivity.class, "1");
        String screen = phone.screen();
        // Each expected string must occur somewhere in the screen dump; some carry their view's id
        // in brackets.
        for (String shown : new String[]{"[subjectName] Market Basics", "[sort_desc] Shares, exchanges and how a trade works",
                "Learn how the share market works", "[more] Show more", "4.5 Rating", "12 Chapters", "Add to Wishlist"}) {
            assertTrue(screen, screen.contains(shown));
        }
        // No wishlist row was seeded here, so the filled Remove layout stays hidden.
        assertEquals("Remove from Wishlist shows only for a wished course", false, shown(R.id.layoutGoneWish));
        // Reads the player view's private player field, then that object's private videoId, to
        // check which video the course loads.
        Object player = field(phone.current().findViewById(R.id.youTubePlayer), "player");
        assertEquals("mktBasics01", field(player, "videoId"));

        // Fetched once before the taps, and the same view is checked after each toggle.
        TextView description = phone.current().findViewById(R.id.fullDeac);
        phone.tap("more");
        assertEquals("Show less", text(R.id.more));
        // Expanded means no line limit (Integer.MAX_VALUE); collapsing brings it back to 2 lines.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        phone.tap("more");
        assertEquals("Show more", text(R.id.more));
        assertEquals(2, description.getMaxLines());
    }

    @Test
    public void productTypeSetsThePriceAndWhatTheCartGets() throws Exception {
        open(DashDetailActivity.class, "1");
        // The default type's price is trimmed before comparing; after a pick the text is compared
        // exactly, including its trailing space.
        assertEquals("₹3999", text(R.id.price).trim());
        // Picks position 1 of the spinner, which the next line expects to be Pen Drive.
        phone.command("pick spinner 1");
        assertEquals("Pen Drive", ((Spinner) phone.current().findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("₹4999 ", text(R.id.price));
        assertEquals("₹5999", text(R.id.off_price));
        // Follows from the two prices: (5999 - 4999) / 5999 ≈ 16.7%, shown as 17.
        assertEquals("17% OFF", text(R.id.cross_price));

        phone.tap("Add to Cart");
        // The cart row is written when the app's request is handled, so the test polls until it
        // appears.
        waitFor(() -> stored("cart") != null);
        // The picked type's id, 102 here, against the default 101 in addToCartOpensTheCart.
        assertEquals("102", Store.str(stored("cart"), "product_type_id"));
    }

    @Test
    public void curriculumChaptersExpandAndScheduleAndFeaturesTabs() throws Exception {
        open(DashDetailActivity.class, "1");
        String screen = phone.screen();
        for (String shown : new String[]{"How the market works", "Placing a trade", "[position] 1.",
                "[subject] Market Basics: live doubt session", "[date] 2024-01-01 to 2099-12-31", "[time] 00:00:00 to 23:59:59"}) {
            assertTrue(screen, screen.contains(shown));
        }
        // A chapter's contents stay out of the dump until that chapter is tapped.
        assertTrue(!screen.contains("Exchanges and brokers"));

        phone.tap("How the market works");
        phone.tap("Placing a trade");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[txt_chpter_name] Exchanges and brokers"));
        assertTrue(screen, screen.contains("[txt_chpter_name] Order types"));
        // Tapping the first chapter again collapses only that chapter; the second stays open.
        phone.tap("How the market works");
        screen = phone.screen();
        assertTrue(screen, !screen.contains("Exchanges and brokers") && screen.contains("Order types"));

        // The Features and Curriculum tabs swap which sections are visible.
        phone.tap("Features");
        assertTrue(shown(R.id.featurData));
        assertTrue(!shown(R.id.recyclerCrculam) && !shown(R.id.recyclershedule));
        phone.tap("Curriculum");
        assertTrue(shown(R.id.recyclerCrculam) && shown(R.id.recyclershedule) && !shown(R.id.featurData));
    }

    @Test
    public void addToCartOpensTheCart() throws Exception {
        open(DashDetailActivity.class, "1");
        phone.tap("Add to Cart");
        // Adding to the cart moves to HomePageActivity, whose frame_container then holds
        // AddToCartFrag.
        waitFor(() -> phone.current() instanceof HomePageActivity);
        assertTrue(phone.current() instanceof HomePageActivity);
        assertTrue(((FragmentActivity) phone.current()).getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof AddToCartFrag);
        assertEquals("Course added to cart", ShadowToast.getTextOfLatestToast());
        // No type was picked, so the cart row carries the default type 101.
        assertEquals("101", Store.str(stored("cart"), "product_type_id"));
    }

    /** Puts course 1 on the user's wish list. */
    private void wishCourseOne() {
        // Written straight into the store before the screen opens, so the screen's first load
        // already sees the wish.
        JsonObject wish = new JsonObject();
        wish.addProperty("id", backend.store.newId());
        wish.addProperty("user_id", userId);
        wish.addProperty("product_id", "1");
        // The same lock that stored() takes when reading.
        synchronized (backend.store) {
            backend.store.table("wishlist").add(wish);
        }
    }

    @Test
    public void wishListRemoveAndAddShowTheServersMessage() throws Exception {
        wishCourseOne();
        open(DashDetailActivity.class, "1");
        // A wished course shows the filled Remove layout and hides the outline Add layout.
        assertTrue(shown(R.id.layoutGoneWish) && !shown(R.id.layoutOutlineWish));

        phone.tap("Remove from Wishlist");
        // Polls on the toast, since the server's message is what the screen shows for each action.
        waitFor(() -> "Removed from your wish list".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Removed from your wish list", ShadowToast.getTextOfLatestToast());
        // The row is gone from the store, not only from the screen.
        assertEquals(null, stored("wishlist"));

        phone.tap("Add to Wishlist");
        waitFor(() -> "Added to your wish list".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Added to your wish list", ShadowToast.getTextOfLatestToast());
        // Adding again both stores a row and switches back to the filled Remove layout.
        assertTrue(stored("wishlist") != null && shown(R.id.layoutGoneWish));
    }

    @Test
    public void twinScreenListsTheFeatures() throws Exception {
        wishCourseOne();
        // DashDetailsActivity also gets LANGUAGE, PRICE and PURCHED extras, passed to open() as
        // key, value pairs.
        open(DashDetailsActivity.class, "1", "LANGUAGE", "english", "PRICE", "3999", "PURCHED", "0");
        assertTrue("a wished course shows the filled wish icon", shown(R.id.layoutGoneWish));
        // each chapter opens on its first tap, whatever the other did
        phone.tap("How the market works");
        phone.tap("Placing a trade");
        String chapters = phone.screen();
        assertTrue(chapters, chapters.contains("Exchanges and brokers") && chapters.contains("Order types"));
        phone.tap("Features");
        String screen = phone.screen();
        // The feature names are expected in views whose id is name.
        for (String shown : new String[]{"[name] Recorded video lessons", "[name] Live doubt sessions",
                "[name] Certificate on completion"}) {
            assertTrue(screen, screen.contains(shown));
        }
    }
}
