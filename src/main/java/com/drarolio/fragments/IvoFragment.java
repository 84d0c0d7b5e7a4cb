/*
 * Shows a one-column list of IPO deals fetched from the server. When the view is created, it
 * builds a Volley queue and makes the image view reopen the home activity. It then posts a request
 * whose JSON body carries type "ipo", while a modal spinner blocks the screen until a reply or an
 * error arrives. ConversionHelper turns the reply into DealsModel items, which a new DealsAdapter
 * displays. The queue belongs to the view and is stopped when the view is destroyed.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.adapter_class.DealsAdapter;
import com.drarolio.beans.DealsModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IvoFragment extends Fragment {

    RecyclerView recyclerView;
    DealsAdapter dealsAdapter;

    private List<DealsModel> dealsModelArrayList = new ArrayList<>();
    private Context context;
    private ImageView imageView;
    private RequestQueue queue;


    @Override
    public void onResume() {
        super.onResume();
        // context is set only in onCreateView, which runs before onResume. The instanceof check
        // skips the toolbar call when another activity hosts the fragment.
        if (context instanceof HomePageActivity) {
            ((HomePageActivity) context).toolbarTitle("IPO", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ivo, container, false);
        context = getActivity();
        // A new queue is built for each view. onDestroyView stops it, so a recreated view never
        // reuses a stopped queue.
        queue = Volley.newRequestQueue(context);
        recyclerView =  view.findViewById(R.id.recycler_view);
        imageView = view.findViewById(R.id.imageView);
        // Starts a new HomePageActivity and finishes the current one, so pressing back does not
        // return to this screen.
        imageView.setOnClickListener(view1 -> {
            startActivity(new Intent(context, HomePageActivity.class));
            getActivity().finish();
        });
        // The request starts whenever the view is created, so coming back from the back stack
        // fetches the list again.
        hitUrlForDeals();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers, so requests still waiting are not processed once the view
        // is gone.
        queue.stop();
    }

    private void hitUrlForDeals() {
        // With no connection there is no spinner and no request; only the no-connection dialog
        // appears.
        if (DialogUtil.checkInternetConnection(context)) {


            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // Back or an outside tap cannot dismiss the spinner; only the response and error
            // listeners close it.
            progress.setCancelable(false);
            progress.show();

            JSONObject reqdata = new JSONObject();

            try {
                // If put fails, the exception is logged and the request is still sent with the
                // body as built so far.
                reqdata.put("type","ipo");
            }catch(Exception e){
                e.printStackTrace();
            }

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.api-host.example/apiv1/deals_ipo_gainer", reqdata, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Log.d("responcDeal", String.valueOf(response));
                    // The spinner is dismissed before parsing, so a failure below cannot leave it
                    // on screen.
                    progress.dismiss();

                    try {
                        // The whole list is replaced by the converted result. Any exception from
                        // conversion or adapter setup is caught and logged, and the previous list
                        // stays on screen.
                        dealsModelArrayList= ConversionHelper.getDealsAPi(response);

                        // A span count of 1 makes the grid a single vertical column.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                        recyclerView.setLayoutManager(gridLayoutManager);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                        dealsAdapter = new DealsAdapter(context, dealsModelArrayList);

                        recyclerView.setAdapter(dealsAdapter);
                        dealsAdapter.notifyDataSetChanged();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }




            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error only closes the spinner. Nothing is shown to the user and the list
                    // stays as it was.
                    progress.dismiss();


                }

            }) {
                // Volley asks for headers when it sends the request. This builds a Basic auth
                // header from the fixed "user:password" string; NO_WRAP keeps the Base64 value on
                // one line, because a line break would split the header.
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String credentials = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff
            // multiplier. With a multiplier of 1 the timeout doubles on the retry: 60 s, then 120
            // s.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
