/*
 * Shows a fixed services page in a WebView that is itself the layout's root, and sets the toolbar
 * title each time the fragment resumes.
 */
package com.drarolio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;

/**
 * The drawer's "Our services": the services page that get_services serves, shown in a WebView.
 */
public class OurServicesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_our_services, container, false);
        // No WebViewClient or JavaScript setting is applied, so the page loads with WebView
        // defaults.
        webView.loadUrl("https://admin.backend.example/apiv1/get_services");
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the host is HomePageActivity.
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Our Services", false);
        }
    }
}
