/*
 * Shows one of four deal pages in a WebView, chosen with four tab buttons. The first view creation
 * and each tap call dealNew with an index. dealNew fetches the deal list through the Retrofit
 * ApiInterface, rebuilds NewDealList from the reply and loads the URL at that index into the
 * WebView. A shared, non-cancelable ProgressDialog covers the request, and loadURL adds a second
 * dialog that tracks the page's load progress. The tapped button turns red and the other three
 * turn gray.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.NewDealModel;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewDealFragment extends Fragment {
    /**
     * Set by the one-argument constructor, then replaced in onCreateView by the host activity.
     */
    private Context context;
    TextView announce_btn, annual_btn1,board_btn3,corporate_btn4;
    WebView mWebView;
    ProgressDialog progress;
    private List<NewDealModel> NewDealList = new ArrayList<>();
    private ImageView imageView;

    /**
     * onCreateView overwrites the stored context with the host activity, so only the activity is
     * used once the view exists.
     */
    public NewDealFragment(Context context) {
        this.context=context;
    }

    /** For the system, which recreates the fragment after a restart. */
    public NewDealFragment() {
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("IPO", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_n_e_w_deal, container, false);
        context = getActivity();
        announce_btn = view.findViewById(R.id.announce_btn);
        annual_btn1 = view.findViewById(R.id.annual_btn1);
        board_btn3 =  view.findViewById(R.id.board_btn3);
        corporate_btn4 = view.findViewById(R.id.corporate_btn4);
        mWebView = view.findViewById(R.id.urlWebview);

        // One dialog is created per view and reused by every dealNew call. It cannot be cancelled,
        // so only dealNew's callbacks dismiss it.
        progress = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);


        // The first load uses index 1, the same as the announce button. No button color is set
        // here, so the buttons keep their layout colors until the first tap.
        dealNew(1);
        imageView=view.findViewById(R.id.imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Indexes: announce 1, annual 2, board 0, corporate 3. The index selects a position in the
        // reply's data array, not a value of its "type" field.
        announce_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealNew(1);
                announce_btn.setBackgroundColor(Color.RED);
                annual_btn1.setBackgroundColor(Color.GRAY);
                board_btn3.setBackgroundColor(Color.GRAY);
                corporate_btn4.setBackgroundColor (Color.GRAY);



            }
        });
        annual_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealNew(2);
                announce_btn.setBackgroundColor(Color.GRAY);
                annual_btn1.setBackgroundColor(Color.RED);
                board_btn3.setBackgroundColor(Color.GRAY);
                corporate_btn4.setBackgroundColor (Color.GRAY);
            }
        });
        board_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dealNew(0);
                announce_btn.setBackgroundColor(Color.GRAY);
                annual_btn1.setBackgroundColor(Color.GRAY);
                board_btn3.setBackgroundColor(Color.RED);
                corporate_btn4.setBackgroundColor (Color.GRAY);

            }
        });
        corporate_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dealNew(3);
                announce_btn.setBackgroundColor(Color.GRAY);
                annual_btn1.setBackgroundColor(Color.GRAY);
                board_btn3.setBackgroundColor(Color.GRAY);
                corporate_btn4.setBackgroundColor (Color.RED);

            }
        });

        return view;
    }

    /**
     * postion indexes the reply's data array. If the reply has too few entries, get throws
     * IndexOutOfBoundsException, which the RuntimeException catch handles by dismissing the
     * spinner and leaving the current page. For example, with 3 entries, corporate (index 3) loads
     * nothing.
     */
    private void dealNew(final int postion) {
        progress.show();

        // put on a new HashMap does not throw here; the try only wraps it.
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("type","deals");

        }catch(Exception e){
            e.printStackTrace();
        }

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.getDealData(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // getActivity is null once the fragment is detached. The spinner is dismissed and
                // the method returns early, so the toasts below never run without a context.
                if (getActivity() == null) { // the user has left the screen
                    progress.dismiss();
                    return;
                }

                // Only HTTP 200 is parsed; any other code just dismisses the spinner.
                if (response.code() == 200) {
                    JsonObject output = response.body();

                    if (output != null) {
                        try {
                            // Gson's get returns null for a missing key, so a missing "status",
                            // "data" or entry field leads to a NullPointerException, which the
                            // RuntimeException catch handles.
                            JsonObject data = output.getAsJsonObject("status");
                            if( data.get("status").getAsString().equalsIgnoreCase("1") ){
                                JsonArray jsonArray = output.getAsJsonArray("data");

                                // The list is cleared before refilling, so repeated taps do not
                                // append duplicates and the index refers to this reply alone.
                                NewDealList.clear();
                                for(int i=0;i<jsonArray.size();i++){
                                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                                    NewDealModel newDealModel = new NewDealModel(jsonObject.get("id").getAsString(),
                                            jsonObject.get("name").getAsString(),
                                            jsonObject.get("url").getAsString(),
                                            jsonObject.get("type").getAsString());

                                    NewDealList.add(newDealModel);
                                }

                                loadURL(NewDealList.get(postion).getUrl());

                                Toast.makeText(getActivity(), "Successfully", Toast.LENGTH_SHORT).show();
                            }else{
                                // On a non-"1" status, the text shown comes from the nested
                                // "message" object's "message" field.
                                String s = output.getAsJsonObject("message").get("message").getAsString();

                                Toast.makeText(getContext(), "" + s, Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both the success and the message branch, so the spinner
                            // closes whichever branch was taken.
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
                // Uses the same detached check as onResponse before touching a context for the
                // toast.
                if (getActivity() == null) {
                    progress.dismiss();
                    return;
                }
                Toast.makeText(getActivity(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();

            }
        });

    }

    /**
     * Builds a new dialog on each call. JavaScript is enabled and overview mode fits the page to
     * the view width.
     */
    private void loadURL(String deturl) {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        mWebView.requestFocus();
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(deturl);
        // Links followed inside the page load in this same WebView. Returning true tells the
        // WebView the navigation has been handled.
        mWebView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

        });

        // The dialog is shown at once. The chrome client re-shows it while progress is below 100
        // and dismisses it at 100; for example, reports of 10, then 60, then 100 close it on the
        // last one.
        pd.show();
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    pd.show();
                }
                if (progress == 100) {
                    pd.dismiss();
                }
            }
        });
    }
}
