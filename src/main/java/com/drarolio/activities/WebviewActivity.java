/*
 * Chooses one of two views from the type extra: the WebView loading a URL, or a details panel of
 * category, date, HTML content and an image, with the WebView hidden.
 */
package com.drarolio.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drarolio.R;

/**
 * Opens a deal from DealsAdapter: type "1" loads the deal's "url"; type "2" shows its "categ",
 * "dates", "contents" (HTML) and image "urlim".
 */
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        // Comparing from the literal copes with a missing extra; anything other than "1", null
        // included, goes to the details branch.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            webView.getSettings().setJavaScriptEnabled(true);
            // With a WebViewClient set, links the page follows load inside this WebView rather
            // than in another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            webView.setVisibility(View.GONE);
            findViewById(R.id.dealDetails).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.category)).setText(getIntent().getStringExtra("categ"));
            ((TextView) findViewById(R.id.datedeal)).setText(getIntent().getStringExtra("dates"));
            ((TextView) findViewById(R.id.contentndeal)).setText(Html.fromHtml(String.valueOf(getIntent().getStringExtra("contents")), Html.FROM_HTML_MODE_LEGACY));
            // Glide shows video_icon until the image arrives.
            Glide.with(this).load(getIntent().getStringExtra("urlim")).placeholder(R.drawable.video_icon).into((ImageView) findViewById(R.id.mainimage));
        }
    }
}
