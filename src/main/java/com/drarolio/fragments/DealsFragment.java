/*
 * Shows a single-column list of deals loaded from the deal_post endpoint, with navigation buttons
 * that swap the host HomePageActivity's main fragment. onCreateView binds the views and listeners
 * and starts the load. ConversionHelper converts the response, and the result goes to a new
 * DealsAdapter. A back image starts HomePageActivity afresh and finishes the current activity.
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

import androidx.annotation.Nullable;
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

public class DealsFragment extends Fragment {
    private ImageView imageView;
    private Context context;
    private RequestQueue queue;
    private List<DealsModel> dealsModelArrayList = new ArrayList<>();
    RecyclerView recyclerView;
    DealsAdapter dealsAdapter;

    /**
     * The framework recreates fragments through this no-argument constructor, so it has to stay
     * public.
     */
    public DealsFragment() {
    }

    /**
     * onCreateView replaces the stored context with getActivity(), so the value passed here
     * matters only before the view exists.
     */
    public DealsFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_deals, container, false);
        // Taken from the host here, so both constructors end up using the attached activity.
        context = getActivity();
        // A separate Volley queue is created each time the view is created.
        queue = Volley.newRequestQueue(context);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        imageView = (ImageView) view.findViewById(R.id.imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new HomePageActivity and finishes the current one, so back navigation
                // does not return here.
                Intent i = new Intent(context, HomePageActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });



        // The IPO screen's buttons open its other lists: IPOs, gainers/losers and the deal pages.
        view.findViewById(R.id.ipoBtn).setOnClickListener(v -> ((HomePageActivity) context).replaceFragMain(new IvoFragment(), true));
        // Each tap builds a new fragment and casts the context to HomePageActivity, so these
        // buttons depend on that host.
        view.findViewById(R.id.gainerBtn).setOnClickListener(v -> ((HomePageActivity) context).replaceFragMain(new DownUpFragment(), true));
        // NewDealFragment receives the context through its constructor.
        view.findViewById(R.id.newDealBtn).setOnClickListener(v -> ((HomePageActivity) context).replaceFragMain(new NewDealFragment(context), true));

        hitUrlForDeals();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The toolbar shows "IPO" only when HomePageActivity is the host.
        if (context instanceof HomePageActivity)
            ((HomePageActivity) context).toolbarTitle("IPO", false);
    }




    /**
     * GETs the deal list behind a spinner the user cannot cancel. With no connection it shows the
     * no-connection dialog instead.
     */
    private void hitUrlForDeals() {
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null body with GET sends no payload, and the reply must be a JSON object for
            // Volley to pass it to this listener.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://backend.example/apiv1/deal_post",null , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("responcDeal",String.valueOf(response));
                    progress.dismiss();
                    try {
                        // Each response builds a new adapter over the converted list. A conversion
                        // error is caught below, and the previous list stays on screen.
                        dealsModelArrayList = ConversionHelper.getDealsAPinew(response);
                        // A grid with a span count of 1 lays the items out as a single vertical
                        // column.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.hasFixedSize();
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        dealsAdapter = new DealsAdapter(context, dealsModelArrayList);
                        recyclerView.setAdapter(dealsAdapter);
                        dealsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only dismiss the spinner; no message appears and the list stays as it
                    // was.
                    progress.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Authorization", auth);
                    return headerMap;
                }
            };
            // Each attempt may wait up to 60000 ms (60 seconds) before timing out, using Volley's
            // default retry count and backoff multiplier.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(objectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }







}
