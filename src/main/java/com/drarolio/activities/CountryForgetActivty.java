package com.drarolio.activities;

import android.content.Intent;

/**
 * The country list for ForgotPasswordActivity, which starts it without waiting for a result: a tap
 * restarts ForgotPasswordActivity with CN_CODE and STATUS "110".
 */
public class CountryForgetActivty extends CountryActivity {

    @Override
    protected void onCountryPicked(String cnCode) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("CN_CODE", cnCode);
        intent.putExtra("STATUS", "110");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
