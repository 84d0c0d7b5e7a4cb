/*
 * Shows a web page, passed in the url_data extra, inside a WebView under a toolbar whose white
 * back arrow closes the screen. When the extra is present, JavaScript, fit-to-width layout and
 * zoom are enabled and links open in the same WebView. When it is absent, a non-cancelable spinner
 * is shown and nothing is loaded.
 */
package com.drarolio.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drarolio.R;
import com.drarolio.views.CustomTextView;

public class PaymentWebViewActivity extends AppCompatActivity {
    private String webURl = "";
    private Handler handler;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the payment page out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_payment_web_view);

        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView toolbarTitle = (CustomTextView) findViewById(R.id.toolbarCheck);
        toolbar1.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("");
        // The stock back arrow is tinted white to match the white title colour set on the toolbar.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.urlWebview);
        webURl = getIntent().getStringExtra("url_data");
        Log.d("juhoyijrh", String.valueOf(webURl));
        ProgressDialog progressDialog = new ProgressDialog(PaymentWebViewActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if (webURl == null) {
            progressDialog.setMessage("Loading !! Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            // The wide viewport together with overview mode scales the page to fit the screen
            // width, and built-in zoom lets the user enlarge it.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.setWebViewClient(new HelloWebViewClient());
            webView.loadUrl(webURl);

        }
    }

    /**
     * Returning false lets this WebView load each clicked link itself instead of handing it to a
     * browser or another app, so the whole flow stays on this screen.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow arrives as android.R.id.home; it closes this screen rather than
        // navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
