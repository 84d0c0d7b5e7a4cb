/*
 * Shows a single-column list of deals fetched from a remote endpoint as soon as the view is
 * created. onCreateView builds a Volley queue, wires the image to relaunch the home activity and
 * posts a request whose body is {"type":"gainer_looser"}. ConversionHelper.getDealsAPi turns the
 * JSON reply into models, which a DealsAdapter binds to the RecyclerView. A non-cancelable
 * progress dialog covers the call and is dismissed in both the success and error callbacks. The
 * queue is stopped in onDestroyView, halting its dispatchers once the view is gone.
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

public class DownUpFragment extends Fragment {

    private RequestQueue queue;
    private Context context;
    DealsAdapter dealsAdapter;
    RecyclerView recyclerView;
    private ImageView imageView;
    /**
     * Starts empty and is replaced wholesale on each successful response rather than appended to,
     * so the list shows only the latest fetch.
     */
    private List<DealsModel> dealsModelArrayList = new ArrayList<>();

    public DownUpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when hosted by HomePageActivity; any other host keeps its own
        // toolbar title.
        if (getActivity() instanceof HomePageActivity){
            HomePageActivity fca = (HomePageActivity) getActivity();
            fca.toolbarTitle("GainerLooser", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_ivo, container, false);


        // context must be set before the queue, the dialog and the adapter are built, since all
        // three take it.
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        recyclerView = (RecyclerView) fragView.findViewById(R.id.recycler_view);
        imageView = (ImageView) fragView.findViewById(R.id.imageView);

        // Starts a new HomePageActivity and finishes the current one, so Back does not return to
        // this screen.
        imageView.setOnClickListener(view -> {
            startActivity(new Intent(context,HomePageActivity.class));
            getActivity().finish();
        });

        // Runs on every view creation, so coming back from the back stack fetches the deals again.
        hitUrlForDeals();

        return fragView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    private void hitUrlForDeals() {
        // Without a connection only a dialog is shown, no request is sent and the list stays
        // empty.
        if (DialogUtil.checkInternetConnection(context)) {

            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The user cannot dismiss the spinner, so it stays up until one of the two callbacks
            // calls dismiss.
            progress.setCancelable(false);
            progress.show();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "gainer_looser");

            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.stockcalls.example/apiv1/deals_ipo_gainer", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("responcDeal", String.valueOf(response));
                            // Dismissed before parsing, so an exception thrown while converting or
                            // binding still clears the spinner.
                            progress.dismiss();
                            try {
                                // Any parse or binding exception is caught below and only printed,
                                // leaving whatever adapter was set before.
                                dealsModelArrayList = ConversionHelper.getDealsAPi(response);

                                // A span count of 1 makes the grid behave as a single vertical
                                // column.
                                GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.hasFixedSize();
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                // A new adapter is created for each response instead of updating
                                // the old one's data.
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
                    // On failure the spinner is dismissed with no message, and the list stays as
                    // it was.
                    progress.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER" + ":" + "API_PASSWORD";
                    // NO_WRAP keeps the Base64 text on one line, since a line break would corrupt
                    // the header value.
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // Each attempt may take up to 60000 ms before timing out, with Volley's default retry
            // count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }
}
