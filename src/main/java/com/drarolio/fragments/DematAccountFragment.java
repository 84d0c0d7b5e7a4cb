/*
 * Shows a demat-account deal page inside a WebView. When the view is created, dematApi posts
 * type=demat through the Retrofit ApiInterface and rebuilds NewDealList from the returned data
 * array. It then passes the url of the entry at the requested index to loadURL, which configures
 * the WebView and loads that page. Two progress dialogs are used: progress covers the network
 * request, and a second dialog created in loadURL covers page loading. Tapping the header image
 * starts a new HomePageActivity and finishes the current host activity.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.NewDealModel;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DematAccountFragment extends Fragment {
    WebView mWebView;
    ProgressDialog progress;
    private Context context;
    private CustomTextView btn;
    private ImageView imageView;
    /**
     * Cleared and refilled on each successful response, then indexed by the position given to
     * dematApi.
     */
    private List<NewDealModel> NewDealList = new ArrayList<>();
    public DematAccountFragment() {
    }

    /**
     * The stored context serves onResume only until onCreateView replaces it with the host
     * activity.
     */
    public DematAccountFragment( Context context){
        this.context=context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context instanceof HomePageActivity) {
            ((HomePageActivity) context).toolbarTitle("Free Demat Account", false);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_demat_account, container, false);
        // Replaces any context passed to the constructor, so the click handler and onResume use
        // the host activity.
        context = getActivity();

        mWebView = v.findViewById(R.id.urlWebview);

        // Built once per view and shown by dematApi. Because it is not cancelable, every response
        // path below has to dismiss it.
        progress = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(progress.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        imageView = (ImageView) v.findViewById(R.id.imageView);

        // Index 0 selects the first deal in the response.
        dematApi(0);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });


        return v;
    }
    private void dematApi(final  int position) {
        progress.show();
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("type", "demat");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getDealData(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) { // the user has left the screen
                    progress.dismiss();
                    return;
                }

                // Only HTTP 200 is parsed. Any other code, or a null body, just dismisses the
                // spinner without telling the user.
                if (response.code() == 200) {
                    JsonObject body = response.body();

                    if (body != null) {
                        try {
                            JsonObject status = body.getAsJsonObject("status");
                            String status1 = status.get("status").getAsString();


                            // Success needs a nested status object whose status value is "1",
                            // compared ignoring case. A missing field or a wrong JSON type throws,
                            // and the RuntimeException handler below catches it.
                            if (status1.equalsIgnoreCase("1")) {

                                JsonArray dataArray = body.getAsJsonArray("data");
                                NewDealList.clear();
                                for (int i = 0; i < dataArray.size(); i++) {
                                    JsonObject categoryjsonObject = dataArray.get(i).getAsJsonObject();
                                    NewDealModel singleMember = new NewDealModel(categoryjsonObject.get("id").getAsString(),
                                            categoryjsonObject.get("name").getAsString(),
                                            categoryjsonObject.get("url").getAsString(),
                                            categoryjsonObject.get("type").getAsString());
                                    NewDealList.add(singleMember);
                                }
                                // If the data array is empty, get(position) throws
                                // IndexOutOfBoundsException. The handler catches it, so no page
                                // loads and the spinner is dismissed.
                                loadURL(NewDealList.get(position).getUrl());

                                Toast.makeText(getActivity(), "Successfully", Toast.LENGTH_SHORT).show();

                            } else {

                                // On a non-success status, the toast text comes from the body's
                                // message.message field.
                                JsonObject message = body.getAsJsonObject("message");
                                String messageText = message.get("message").getAsString();


                                Toast.makeText(getContext(), "" + messageText, Toast.LENGTH_SHORT).show();

                            }
                            progress.dismiss();
                        } catch (RuntimeException e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        progress.dismiss();
                    }
                } else {
                    progress.dismiss();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call, such as no network or a timeout, shows the connectivity toast
                // only while the fragment is still attached.
                if (getActivity() == null) {
                    progress.dismiss();
                    return;
                }
                Toast.makeText(getActivity(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    private void loadURL(String url) {
        // This dialog is separate from progress and tracks the page-load progress that the
        // WebChromeClient below reports.
        final ProgressDialog progressDialog= new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        mWebView.requestFocus();
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        progressDialog.show();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The dialog is shown again for any progress below 100 and is dismissed only when
                // a load reports exactly 100.
                if (progress < 100) {
                    progressDialog.show();
                }
                if (progress == 100) {
                    progressDialog.dismiss();
                }
            }
        });

    }
}
