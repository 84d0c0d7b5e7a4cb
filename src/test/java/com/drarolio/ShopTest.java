/*
 * Robolectric tests of the shopping screens opened from the home screen's drawer: cart, checkout
 * with coupon and wallet, delivery addresses, payment, order history and wish list. signIn starts
 * a Backend, signs Ravi in and opens the home screen. Each test then seeds backend store rows
 * through row and add, opens a drawer item, and drives the fragments shown in R.id.frame_container
 * by tapping and typing. waitFor polls conditions while idling the main looper. shown, text, rows
 * and rowOf read the current fragment and the visible list rows. Every direct store access is
 * wrapped in a synchronized block on backend.store.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.activities.HistoryActivity;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.PaymentWebViewActivity;
import com.drarolio.fragments.AddToCartFrag;
import com.drarolio.fragments.AddressFrag;
import com.drarolio.fragments.CheckoutFrag;
import com.drarolio.fragments.PaymentFrag;
import com.drarolio.fragments.ProfileFrag;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.Store;

/** Cart, checkout, addresses, payment, order history and wish list, from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Device identifier passed to Phone.signIn together with the user name.
     */
    private static final String DEVICE = "shop-test-device";
    private Backend backend;
    private Context context;
    private String userId;
    private Phone phone;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        // signIn's reply supplies userId, which ties every seeded row to this user.
        JsonObject user = Phone.signIn("Ravi", DEVICE);
        userId = user.get("id").getAsString();
        synchronized (backend.store) {
            // The name and phone are added to the sign-in reply under the store's lock; the
            // address test later expects 9000000101 to prefill the mobile field.
            user.addProperty("name", "Ravi Kumar");
            user.addProperty("phone", "9000000101");
        }
        phone = new Phone();
        phone.open(new Intent(context, HomePageActivity.class), -1);
        phone.settle();
    }

    /** A row as the home area's addtocart / add_wishlist / the wallet would leave it. */
    private void add(String table, JsonObject row) {
        // Locking the store keeps the add from interleaving with any other code that synchronizes
        // on the same store object.
        synchronized (backend.store) {
            backend.store.table(table).add(row);
        }
    }

    /**
     * fields alternate name and value, so an odd count makes fields[i + 1] run past the end; every
     * row also gets a fresh id and this user's id.
     */
    private void row(String table, String... fields) {
        JsonObject row = new JsonObject();
        row.addProperty("id", backend.store.newId());
        row.addProperty("user_id", userId);
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        add(table, row);
    }

    private void cartTwoCourses() {
        // Products 1 and 2 cost 3999 and 5999, so the cart total is 3999 + 5999 = 9998.
        row("cart", "product_id", "1", "product_type_id", "101", "language", "english");
        row("cart", "product_id", "2", "product_type_id", "103", "language", "english");
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 polls 50 ms apart, about 10 s, idling the main looper between checks; the
        // failure message names the current screen through phone.screen().
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited in vain on " + phone.screen(), condition.getAsBoolean());
    }

    private Fragment shown() {
        // The current activity must be a FragmentActivity, or the cast throws.
        return ((FragmentActivity) phone.current()).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String text(int id) {
        TextView view = phone.current().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Unlike the instance text, this one throws if the view is missing, because it reads rows
     * already found.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int rows(int list) {
        RecyclerView recycler = phone.current().findViewById(list);
        // Returns -1 when the list or its adapter is absent, so a real empty list (0) can be told
        // apart, as emptyHistoryShowsSo needs.
        return recycler == null || recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    /** The shown row of the list whose text view {@code id} reads {@code value}, or null. */
    private View rowOf(int list, int id, String value) {
        RecyclerView recycler = phone.current().findViewById(list);
        // Only the children currently laid out are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            if (text(recycler.getChildAt(i), id).equals(value)) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        // Settling after the click lets any screen change or reload start before the next check.
        phone.settle();
    }

    private boolean toast(String text) {
        // Only the most recent toast is compared, so an earlier toast is missed once a newer one
        // has appeared.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the drawer and taps its item. */
    private void drawer(String item) throws InterruptedException {
        ((DrawerLayout) phone.current().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation, and settling lets its items be found by the tap.
        phone.settle();
        phone.tap(item);
    }

    private void type(String field, String text) throws InterruptedException {
        // The field name and text are joined into one "type" command for the phone.
        phone.command("type " + field + " " + text);
    }

    @Test
    public void cartListsDeletesShowsEmptyAndRefusesCheckout() throws Exception {
        cartTwoCourses();
        drawer("layoutCart");
        // Deleting the 5999 row leaves 9998 − 5999 = 3999; deleting the other leaves 0 and shows
        // the empty view.
        waitFor(() -> rows(R.id.recyclerAddCart) == 2 && text(R.id.txt_total).equals("Total ₹9998"));
        View second = rowOf(R.id.recyclerAddCart, R.id.classBoardName, "Technical Analysis");
        assertEquals("₹5999", text(second, R.id.price));
        click(second.findViewById(R.id.deleteIcon));
        waitFor(() -> rows(R.id.recyclerAddCart) == 1 && text(R.id.txt_total).equals("Total ₹3999"));
        click(rowOf(R.id.recyclerAddCart, R.id.classBoardName, "Market Basics").findViewById(R.id.deleteIcon));
        waitFor(() -> rows(R.id.recyclerAddCart) == 0 && phone.current().findViewById(R.id.cart_empty).isShown());
        assertEquals("Total ₹0", text(R.id.txt_total));
        // Checkout with an empty cart shows a toast and stays on AddToCartFrag.
        phone.tap("layoutCheckout");
        assertTrue(toast("No item found please add to cart"));
        assertTrue(shown() instanceof AddToCartFrag);
    }

    private void openCheckout() throws Exception {
        drawer("layoutCart");
        waitFor(() -> rows(R.id.recyclerAddCart) == 2);
        phone.tap("layoutCheckout");
        // Checkout is ready once CheckoutFrag is shown with the grand total of both courses, 9998.
        waitFor(() -> shown() instanceof CheckoutFrag && text(R.id.grandTOtal).equals("9998"));
    }

    @Test
    public void checkoutTotalsCouponsAndWallet() throws Exception {
        cartTwoCourses();
        // A 1000 wallet balance, shown next to the wallet checkbox as "₹ 1000".
        row("wallets", "amount", "1000");
        openCheckout();
        assertEquals("2", text(R.id.total_product));
        assertEquals("0", text(R.id.discountAmont));
        assertEquals("₹ 1000", text(R.id.check_condition));
        // An empty code is refused with a toast; an unknown code shows the invalid-code text.
        phone.tap("applyPromoBtn");
        assertTrue(toast("Please Enter Cupan Code"));
        type("edt_promo", "NOSUCH");
        phone.tap("applyPromoBtn");
        waitFor(() -> text(R.id.txtCupanRmove).equals("Invalid coupon code.."));
        // The accepted code takes 1000 off: 9998 − 1000 = 8998, shown as the discount and both
        // totals.
        type("edt_promo", "SAVE10");
        phone.tap("applyPromoBtn");
        waitFor(() -> text(R.id.grandTOtal).equals("8998"));
        assertEquals(" ₹ 8998", text(R.id.finalGrandTotal));
        assertEquals("1000", text(R.id.discountAmont));
        assertTrue(phone.current().findViewById(R.id.txtCupan).isShown());
        // Ticking the wallet subtracts its 1000 from the final total (8998 − 1000 = 7998), and the
        // second click unticks it.
        click(phone.current().findViewById(R.id.check_condition));
        assertEquals(" ₹ 7998", text(R.id.finalGrandTotal));
        click(phone.current().findViewById(R.id.check_condition));
        // Removing the coupon reloads the totals to 9998 with a discount of 0.
        phone.tap("rmoveIcon");
        waitFor(() -> text(R.id.grandTOtal).equals("9998") && text(R.id.discountAmont).equals("0"));
        // the wallet box stayed unticked through the reload, so the wallet is not used
        assertEquals("no", ReflectionHelpers.getField(shown(), "checkedFlag"));
        phone.tap("placeOrderButton");
        // AddressFrag, which hands a user with no address on to ProfileFrag
        assertTrue(shown() instanceof AddressFrag || shown() instanceof ProfileFrag);
    }

    @Test
    public void couponReplyWithoutStatusLeavesTheScreenUp() throws Exception {
        cartTwoCourses();
        openCheckout();
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] served = {false};
        // Replaces the applycoupon reply with one that has an empty "data" object and no status.
        backend.on("applycoupon", req -> {
            served[0] = true;
            JsonObject reply = new JsonObject();
            reply.add("data", new JsonObject());
            return reply;
        });
        try {
            type("edt_promo", "SAVE10");
            phone.tap("applyPromoBtn");
            // The screen must end with the handler called, no dialog open and the loader hidden,
            // while still on checkout with the total unchanged and the promo field enabled.
            waitFor(() -> served[0] && phone.dialog() == null && !phone.current().findViewById(R.id.loaderCard).isShown());
            assertTrue(shown() instanceof CheckoutFrag);
            assertEquals("9998", text(R.id.grandTOtal));
            assertTrue(phone.current().findViewById(R.id.edt_promo).isEnabled());
        } finally {
            // In finally, backend.ShopEndpoints' static register(Backend) is called through
            // reflection, with setAccessible, so the shop handlers are registered on the backend
            // again even when an assertion failed.
            java.lang.reflect.Method register = Class.forName("backend.ShopEndpoints")
                    .getDeclaredMethod("register", Backend.class);
            register.setAccessible(true);
            register.invoke(null, backend);
        }
    }

    /**
     * Types a full address, keeping the mobile, pincode, street and state fixed, then submits the
     * form.
     */
    private void fillAddress(String name, String city) throws InterruptedException {
        type("etNameProfile", name);
        type("etMobileProfile", "9000000101");
        type("etPinProfile", "560001");
        type("etAddress1Profile", "12 MG Road");
        type("etCityProfile", city);
        type("etStateProfile", "Karnataka");
        phone.tap("profileBtnNext");
    }

    @Test
    public void addressesAddEditDeleteAndTheTappedOneGoesOn() throws Exception {
        row("cart", "product_id", "1", "product_type_id", "101", "language", "english");
        drawer("layoutCart");
        waitFor(() -> rows(R.id.recyclerAddCart) == 1);
        phone.tap("layoutCheckout");
        phone.tap("placeOrderButton");
        // No address yet: AddressFrag hands over to ProfileFrag, filled from user_info.
        waitFor(() -> shown() instanceof ProfileFrag && text(R.id.etMobileProfile).equals("9000000101"));
        assertEquals("Ravi", text(R.id.etNameProfile));
        // A four-digit pincode is rejected, and the error appears on the inputPin layout.
        type("etPinProfile", "5600");
        phone.tap("profileBtnNext");
        assertEquals("Please Enter 6 digit of Pincode",
                ((com.google.android.material.textfield.TextInputLayout) phone.find("inputPin")).getError().toString());
        fillAddress("Ravi Home", "Bengaluru");
        // Saving returns to AddressFrag, where the new row and a success toast appear.
        waitFor(() -> shown() instanceof AddressFrag && rows(R.id.recyclerAddress) == 1);
        assertTrue(toast("Record added successfully"));
        // Continue needs a selected address; the plus icon opens an empty form for a second one.
        phone.tap("btnContinue");
        assertTrue(toast("Please Select atleast one Addess"));
        phone.tap("layout_plus_icon");
        assertTrue(shown() instanceof ProfileFrag);
        fillAddress("Ravi Office", "Mysuru");
        waitFor(() -> shown() instanceof AddressFrag && rows(R.id.recyclerAddress) == 2);

        // Edit opens the form prefilled with the saved city, and the row text then joins address,
        // city and state with commas.
        click(rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Home").findViewById(R.id.editProfile));
        waitFor(() -> shown() instanceof ProfileFrag && text(R.id.etCityProfile).equals("Bengaluru"));
        type("etCityProfile", "Hubballi");
        phone.tap("profileBtnNext");
        waitFor(() -> shown() instanceof AddressFrag && rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Home") != null);
        assertEquals("12 MG Road, Hubballi, Karnataka",
                text(rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Home"), R.id.ad_address));

        String home;
        // The store id of "Ravi Home" is read to check that the selected row's id is the one
        // handed on.
        synchronized (backend.store) {
            home = Store.str(backend.store.first("addresses", r -> userId.equals(Store.str(r, "user_id"))
                    && Store.str(r, "name").equals("Ravi Home")), "id");
        }
        // Tapping a row selects it, and continue passes its id to PaymentFrag as the ADDRESS_ID
        // argument.
        click(rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Home"));
        phone.tap("btnContinue");
        assertTrue(shown() instanceof PaymentFrag);
        assertEquals(home, shown().getArguments().getString("ADDRESS_ID"));

        // Back returns to the address list, where deleting "Ravi Office" leaves one row and a
        // toast.
        phone.command("back");
        waitFor(() -> shown() instanceof AddressFrag && rows(R.id.recyclerAddress) == 2);
        click(rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Office").findViewById(R.id.deleteProfile));
        waitFor(() -> rows(R.id.recyclerAddress) == 1 && toast("Address deleted"));
    }

    @Test
    public void payRecordsTheOrderAndHistoryShowsIt() throws Exception {
        cartTwoCourses();
        row("wallets", "amount", "1000");
        // A ready address lets placeOrderButton go straight to the list instead of the profile
        // form.
        row("addresses", "name", "Ravi Home", "mobile", "9000000101", "pincode", "560001",
                "address", "12 MG Road", "city", "Bengaluru", "state", "Karnataka", "aadhar_card", "");
        openCheckout();
        type("edt_promo", "SAVE10");
        phone.tap("applyPromoBtn");
        waitFor(() -> text(R.id.grandTOtal).equals("8998"));
        phone.tap("placeOrderButton");
        waitFor(() -> rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Home") != null);
        click(rowOf(R.id.recyclerAddress, R.id.ad_name, "Ravi Home"));
        phone.tap("btnContinue");
        waitFor(() -> shown() instanceof PaymentFrag && phone.current().findViewById(R.id.layoutGooglePay).isShown());
        assertTrue(text(R.id.txtGooglePay).startsWith("Google Pay"));
        assertTrue(phone.current().findViewById(R.id.layputInstampzo).isShown());
        // Continue without a gateway is refused; choosing instamozo opens PaymentWebViewActivity.
        phone.tap("btnContinue");
        assertTrue(toast("Please Select one payment gateway.."));
        phone.tap("instamozo");
        phone.tap("btnContinue");
        waitFor(() -> phone.current() instanceof PaymentWebViewActivity);
        // The URL last loaded in the web view is the payment page.
        String page = shadowOf((WebView) phone.current().findViewById(R.id.urlWebview)).getLastLoadedUrl();

        synchronized (backend.store) {
            JsonArray orders = backend.store.where("orders", r -> userId.equals(Store.str(r, "user_id")));
            assertEquals(1, orders.size());
            // 7998 is 9998 less the 1000 coupon discount and the 1000 wallet balance, which is
            // left at 0; both courses are enrolled and the cart is emptied.
            assertEquals("7998", Store.str(orders.get(0).getAsJsonObject(), "amount"));
            assertEquals(2, backend.store.where("enrolments", r -> userId.equals(Store.str(r, "user_id"))).size());
            assertEquals(0, backend.store.where("cart", r -> userId.equals(Store.str(r, "user_id"))).size());
            assertEquals("0", Store.str(backend.store.find("wallets", "user_id", userId), "amount"));
        }
        // The payment page, as the web view would show it, and its Pay link.
        Matcher pay = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(page));
        assertTrue(pay.find());
        assertTrue(fetch(pay.group(1).replace("&amp;", "&")).contains("Payment received"));

        // Back leaves the web view for the home screen, whose history lists the order as "Credit".
        phone.command("back");
        assertTrue(phone.current() instanceof HomePageActivity);
        drawer("layoutHistory");
        waitFor(() -> rows(R.id.recyclerHistory) == 1 && rowOf(R.id.recyclerHistory, R.id.paymentStatus, "Credit") != null);
        View order = rowOf(R.id.recyclerHistory, R.id.paymentStatus, "Credit");
        assertEquals(Color.parseColor("#015F06"), ((TextView) order.findViewById(R.id.paymentStatus)).getCurrentTextColor());
        assertEquals("7998", text(order, R.id.paymentAmount));
        assertEquals("instamojo", text(order, R.id.paymentMode));
        // Each purchased product name is followed by "(Online)", joined with ", ".
        assertEquals("Market Basics (Online), Technical Analysis (Online)", text(order, R.id.purchagedType));

        // HistoryActivity opened on its own lists the same order id as the home screen's history.
        phone.open(new Intent(context, HistoryActivity.class), -1);
        waitFor(() -> rows(R.id.recyclerHistory) == 1);
        assertEquals(text(order, R.id.orderID), text(phone.current().findViewById(R.id.recyclerHistory), R.id.orderID));
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void emptyHistoryShowsSo() throws Exception {
        drawer("layoutHistory");
        // With no orders, the no-history view shows and the list exists with 0 rows.
        waitFor(() -> phone.current().findViewById(R.id.no_history).isShown());
        assertEquals(0, rows(R.id.recyclerHistory));
    }

    @Test
    public void wishListListsAndRemoves() throws Exception {
        // Two wish-list rows for products 1 and 2, removed one at a time until the empty view
        // shows.
        row("wishlist", "product_id", "1");
        row("wishlist", "product_id", "2");
        drawer("layoutWishList");
        waitFor(() -> rows(R.id.recyclerWishList) == 2 && rowOf(R.id.recyclerWishList, R.id.wishName, "Market Basics") != null);
        assertEquals("₹3999", text(rowOf(R.id.recyclerWishList, R.id.wishName, "Market Basics"), R.id.wishPrice));
        click(rowOf(R.id.recyclerWishList, R.id.wishName, "Market Basics").findViewById(R.id.wishRemove));
        waitFor(() -> rows(R.id.recyclerWishList) == 1 && toast("Removed from your wish list"));
        click(rowOf(R.id.recyclerWishList, R.id.wishName, "Technical Analysis").findViewById(R.id.wishRemove));
        waitFor(() -> phone.current().findViewById(R.id.no_wishlist).isShown());
    }
}
