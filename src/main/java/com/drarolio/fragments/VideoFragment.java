/*
 * Fills the layout's WebView from a Retrofit callback: a status of "1" loads the first returned
 * link, anything else shows the server's message, and a failed call shows a connection toast. The
 * request is queued in onCreateView, so the callback can arrive after the fragment has left its
 * activity.
 */
package com.drarolio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer's play icon: like the drawer's other social icons it asks getDealData for its link
 * (type "youtube"), and shows that video channel in a WebView.
 */
public class VideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WebView webView = (WebView) inflater.inflate(R.layout.fragment_video, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps taps on links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        Map<String, String> params = new HashMap<>();
        params.put("type", "youtube");
        ApiClient.getClient().create(ApiInterface.class).getDealData(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // A null body, which Retrofit gives for non-2xx responses, shows nothing; on
                // status "1" only the item at index 0 is used.
                if (body != null && body.getAsJsonObject("status").get("status").getAsString().equals("1")) {
                    webView.loadUrl(body.getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString());
                } else if (body != null && getContext() != null) {
                    Toast.makeText(getContext(), body.getAsJsonObject("message").get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Videos", false);
        }
    }
}
