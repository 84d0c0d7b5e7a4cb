/*
 * Shows an about-us page loaded into a WebView from a fixed backend address. Through the host
 * HomePageActivity, a logo tap returns to the home fragment and a developer button opens
 * FragDeveloper. Views are wired in onActivityCreated, after onCreateView has inflated the layout,
 * and the Volley queue created there is stopped when the view is destroyed.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;

public class AboutUsFragment extends Fragment {

    private Context context;
    private WebView webView;
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        v.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only navigates when the fragment is hosted by HomePageActivity;
                // otherwise it does nothing.
                if (getContext() instanceof HomePageActivity) {
                    ((HomePageActivity) getContext()).replaceFragMain(new HomeFragment(), false);
                }
            }
        });
        v.findViewById(R.id.developerBtn).setOnClickListener(view -> ((HomePageActivity) getContext()).replaceFragMain(new FragDeveloper(), true));
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    private void initViews(View v) {
        // context is assigned here and read in onResume; onActivityCreated runs before onResume,
        // so the field is set by the time onResume reads it.
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        webView = v.findViewById(R.id.webview);
        webView.loadUrl("https://admin.backend.example/apiv1/get_about_us");
        Log.d("tester", webView.getUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is reset on every resume, so returning to this fragment restores
        // "About us".
        if(context instanceof HomePageActivity){
            ((HomePageActivity) context).toolbarTitle("About us", false);
        }
    }

}
