/*
 * Checks that launching the app through Phone.start() shows LoginActivity, and that the text dump
 * from phone.screen() contains each listed login-form entry.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Phone phone = Phone.start();
        assertEquals("LoginActivity", phone.current().getClass().getSimpleName());
        String screen = phone.screen();
        for (String shown : new String[]{"[edt_userID] field", "[tvCountry] +91", "[tv_login] Login",
                "[forgetPass] Forgot Password?", "[tvSign] New user? Sign Up"}) {
            // The whole dump is the failure message, so a missing entry shows what the screen did
            // contain.
            assertTrue(screen, screen.contains(shown));
        }
    }
}
