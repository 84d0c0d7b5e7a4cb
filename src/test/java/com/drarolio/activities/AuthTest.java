/*
 * Drives the app's sign-in screens under Robolectric through a scripted Phone, while a Backend
 * answers the app's requests and keeps its users in a shared Store that the tests read directly.
 * Each test starts a fresh Backend, writes DEVICE as the secure ANDROID_ID and only then starts
 * the phone, so the device token the app sends can be checked against DEVICE. Helpers read user
 * fields under the store's lock, poll until a condition holds, fill the six OTP boxes and pick a
 * country from the list. Tests that swap an endpoint with backend.on put the sign-in endpoints
 * back in a finally block.
 */
package com.drarolio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolio.Phone;
import com.drarolio.R;
import com.drarolio.common.SharedPrefManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** Log in, register, OTP, forgot/reset password, from LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Written as ANDROID_ID before the phone starts; the verify test expects the server's stored
     * device_token to equal it.
     */
    private static final String DEVICE = "auth-test-device";
    private Backend backend;
    private Phone phone;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        phone = Phone.start();
    }

    /**
     * Locks the store, as every direct store access in this class does. The register-refusal test
     * relies on this giving an empty string when no user has that phone.
     */
    private String user(String phoneNumber, String field) {
        synchronized (backend.store) {
            return Store.str(backend.store.find("users", "phone", phoneNumber), field);
        }
    }

    /**
     * Runs phone.settle up to 40 times and stops as soon as the condition holds, so a condition
     * that is already true costs no settle. It then asserts the condition, so anything still false
     * after 40 rounds fails the test.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            phone.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        // A view with this id that is not a TextView throws ClassCastException; a missing view
        // throws NullPointerException.
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private void typeCode(String code) throws InterruptedException {
        String[] boxes = {"et_otp", "et_otp1", "et_otp2", "et_otp3", "et_otp4", "et_otp5"};
        // Character i goes into box i, so "123456" puts 1 in et_otp and 6 in et_otp5. A code
        // shorter than six characters throws StringIndexOutOfBoundsException, and characters past
        // the sixth are ignored.
        for (int i = 0; i < 6; i++) {
            phone.command("type " + boxes[i] + " " + code.charAt(i));
        }
    }

    private void pickCountry(String name) throws InterruptedException {
        // Opens the country list and waits until its adapter has rows.
        phone.tap("laoutClicked");
        ListView list = phone.current().findViewById(R.id.countryList);
        waitFor(() -> list.getCount() > 0);
        for (int p = 0; p < list.getCount(); p++) {
            // The trailing space keeps a name from matching a longer word, so "India" would not
            // match a row starting "Indiana". Every matching row is clicked, not only the first.
            if (list.getItemAtPosition(p).toString().startsWith(name + " ")) {
                list.performItemClick(null, p, p);
            }
        }
        phone.settle();
    }

    private Activity logInToOtp(String phoneNumber) throws InterruptedException {
        // Uses whichever country is currently selected on the login screen.
        phone.command("type edt_userID " + phoneNumber);
        phone.tap("tv_login");
        waitFor(() -> phone.current() instanceof OTPVerificationActivity);
        return phone.current();
    }

    @Test
    public void logInWithCountryThenVerifyOpensHomeAndUploadsPushToken() throws Exception {
        synchronized (backend.store) {
            // Clears user 3's push token, so the later wait only passes if the app uploads a token
            // during this test.
            backend.store.find("users", "id", "3").addProperty("fcm_token", "");
        }
        pickCountry("United States");
        assertEquals("+1", text(R.id.tvCountry));
        Activity otp = logInToOtp("2025550143");
        // The code handed to the OTP screen must be the one the server just stored on the user.
        assertEquals(user("2025550143", "otp"), otp.getIntent().getStringExtra("verification_code"));
        assertTrue(text(R.id.tv).contains("2025550143"));
        // Waits for the push-token upload to reach the store, then checks that it matches the
        // token the app keeps in its preferences.
        waitFor(() -> !user("2025550143", "fcm_token").isEmpty());
        assertEquals(otp.getSharedPreferences("mcq_masters", 0).getString("token_notification", null),
                user("2025550143", "fcm_token"));

        typeCode(otp.getIntent().getStringExtra("verification_code"));
        // Drains every activity started so far, so the next getNextStartedActivity returns only
        // what the verify click opens.
        while (shadowOf(otp).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        otp.findViewById(R.id.btnVerify).performClick();
        // Up to 200 rounds of 50 ms, about 10 s. Each round gives the request time to be answered
        // and runs whatever was posted to the main looper.
        for (int i = 0; i < 200 && shadowOf(otp).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing was started, home is null and the next line fails with a
        // NullPointerException.
        Intent home = shadowOf(otp).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(DEVICE, user("2025550143", "device_token"));
        // The shared preference holds id "3", the user whose token was cleared above.
        assertEquals("3", SharedPrefManager.getPreferences(otp, "sharedPref_userID"));
    }

    /** The stand-in's own sign-in endpoints again, after a test has replaced one. */
    private void restoreEndpoints() throws Exception {
        // AuthEndpoints and its static register method are package-private in backend, so they are
        // reached by reflection and invoked with a null receiver. The test relies on a later
        // backend.on for a name replacing the earlier handler.
        Method register = Class.forName("backend.AuthEndpoints").getDeclaredMethod("register", Backend.class);
        register.setAccessible(true);
        register.invoke(null, backend);
    }

    @Test
    public void serverErrorOrOddReplyReleasesTheScreen() throws Exception {
        // Every login request now fails on the server side.
        backend.on("user_login_big1", req -> {
            throw new IllegalStateException("down");
        });
        // Register now gets a reply whose data is a plain string instead of an object.
        backend.on("user_register_big", req -> {
            JsonObject reply = new JsonObject();
            JsonObject status = new JsonObject();
            status.addProperty("status", "1");
            reply.add("status", status);
            reply.addProperty("data", "sent");
            return reply;
        });
        try {
            phone.command("type edt_userID 9876543210");
            phone.tap("tv_login");
            // After the failed login, the loader card must be hidden again.
            waitFor(() -> phone.current().findViewById(R.id.loaderCard).getVisibility() == View.GONE);

            phone.tap("tvSign");
            phone.command("type edt_userID Meera Nair");
            phone.command("type emailId meera@example.com");
            phone.command("type edt_phone_number 9000000003");
            phone.tap("checkbox");
            phone.tap("signUpBtn");
            // Reads the activity's private field named progress by reflection, so renaming that
            // field breaks this test.
            Dialog spinner = ReflectionHelpers.getField(phone.current(), "progress");
            waitFor(() -> !spinner.isShowing());
            // The odd reply must leave the user on the register screen, not move them on.
            assertTrue(phone.current() instanceof RegisterActivity);
        } finally {
            // Runs even when an assertion above fails.
            restoreEndpoints();
        }
    }

    @Test
    public void verifyOfflineOrFailingLeavesTheScreenUsable() throws Exception {
        Activity otp = logInToOtp("9876543210");
        typeCode("123456");
        ConnectivityManager connectivity = (ConnectivityManager) otp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network info for either Wi-Fi or mobile, the app sees no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        otp.findViewById(R.id.btnVerify).performClick();
        // With no connection, the verify click must not leave a progress dialog showing.
        assertTrue(!((Dialog) ReflectionHelpers.getField(otp, "progress")).isShowing());

        // Forgets the dialogs recorded so far before the second attempt.
        ShadowDialog.reset();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi back, the verify request itself now fails on the server.
        backend.on("app_signup_countrycode_otp_match", req -> {
            throw new IllegalStateException("down");
        });
        try {
            phone.tap("btnVerify");
            // the code can be sent anew at once
            waitFor(() -> otp.findViewById(R.id.resendTvId).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, otp.findViewById(R.id.timers).getVisibility());
        } finally {
            restoreEndpoints();
        }
    }

    @Test
    public void wrongPhoneShowsServerMessageInPopup() throws Exception {
        // No user in the store has this number, so the login endpoint answers with the
        // not-registered message.
        phone.command("type edt_userID 9000000999");
        phone.tap("tv_login");
        waitFor(() -> phone.dialog() != null);
        Dialog popup = phone.dialog();
        assertEquals("This mobile number is not registered with us",
                ((TextView) popup.findViewById(R.id.text_dialog)).getText().toString());
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyCall() throws Exception {
        // The phone field is left empty: the app must refuse with a toast, show no loader and no
        // dialog, and stay on the login screen.
        phone.tap("tv_login");
        assertEquals("Please Enter Phone Number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, phone.current().findViewById(R.id.loaderCard).getVisibility());
        assertNull(phone.dialog());
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void wrongOtpIsRefusedWithServerMessage() throws Exception {
        Activity otp = logInToOtp("9876543210");
        // Issued codes run from 100000 to 999999, so 000000 can never match.
        typeCode("000000");
        phone.tap("btnVerify");
        waitFor(() -> "Invalid OTP, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code must keep the same OTP screen open and not finishing.
        assertTrue(phone.current() == otp && !otp.isFinishing());
    }

    @Test
    public void resendAfterCountdownIssuesNewCode() throws Exception {
        Activity otp = logInToOtp("9123456780");
        String first = user("9123456780", "otp");
        // The resend link stays hidden while the countdown runs.
        assertEquals(View.GONE, otp.findViewById(R.id.resendTvId).getVisibility());
        phone.command("wait 30");
        phone.tap("resendTvId");
        waitFor(() -> "Otp has been sent your mobile number!".equals(ShadowToast.getTextOfLatestToast()));
        // issueOtp repeats the draw until the new code differs from the stored one, so this
        // inequality holds on every run.
        assertNotEquals(first, user("9123456780", "otp"));
        // The countdown is shown again after a resend.
        assertEquals(View.VISIBLE, otp.findViewById(R.id.timers).getVisibility());
    }

    @Test
    public void registerOpensOtpWithIssuedCode() throws Exception {
        phone.tap("tvSign");
        phone.tap("openterms");
        assertTrue(phone.screen().contains("Terms and conditions"));
        // Closing the terms popup must leave no dialog open.
        phone.tap("Ok");
        assertNull(phone.dialog());
        phone.command("type edt_userID Meera Nair");
        phone.command("type emailId meera@example.com");
        phone.command("type edt_phone_number 9000000001");
        phone.tap("checkbox");
        phone.tap("signUpBtn");
        waitFor(() -> phone.current() instanceof OTPVerificationActivity);
        assertEquals("Meera Nair", user("9000000001", "username"));
        assertEquals(user("9000000001", "otp"), phone.current().getIntent().getStringExtra("verification_code"));
        assertEquals(user("9000000001", "id"), SharedPrefManager.getPreferences(phone.current(), "sharedPref_userID"));
    }

    @Test
    public void registerRefusesEmptyFieldsAndUntickedBox() throws Exception {
        phone.tap("tvSign");
        // With every field empty, the first refusal is about the user name.
        phone.tap("signUpBtn");
        assertEquals("Please Enter user name", ShadowToast.getTextOfLatestToast());
        phone.command("type edt_userID Dev Rao");
        phone.command("type emailId dev@example.com");
        phone.command("type edt_phone_number 9000000002");
        phone.tap("signUpBtn");
        // All fields are filled but the box is unticked, so the terms toast is expected and no
        // request creates a user.
        assertEquals("Please allow terms and condition", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof RegisterActivity);
        assertEquals("", user("9000000002", "id"));
    }

    @Test
    public void forgotThenResetWithResentCodeReturnsToLogin() throws Exception {
        phone.tap("forgetPass");
        pickCountry("United States");
        assertTrue(phone.current() instanceof ForgotPasswordActivity);
        assertEquals("+1", text(R.id.tvCountry));
        phone.command("type editTextId 2025550143");
        phone.tap("btn");
        waitFor(() -> phone.current() instanceof ResetPasswordActivity);
        // The forgot endpoint hands out the same code it stores on the user, under
        // verification_code.
        String sent = user("2025550143", "otp");
        assertEquals(sent, phone.current().getIntent().getStringExtra("verification_code"));

        phone.tap("resendTvId");
        // A resent code always differs from the last one, so this waits for the resend to reach
        // the store.
        waitFor(() -> !sent.equals(user("2025550143", "otp")));
        phone.settle();
        // Only the newest stored code matches now, so the first code would be refused.
        typeCode(user("2025550143", "otp"));
        phone.command("type passwordId newSecret9");
        phone.tap("btn");
        waitFor(() -> phone.current() instanceof LoginActivity);
        assertEquals("newSecret9", user("2025550143", "password"));
    }
}
