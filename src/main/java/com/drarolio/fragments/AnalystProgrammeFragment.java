/*
 * Shows the user's analyst programme entries in a list and controls access to a form. It reads the
 * user id from shared preferences, posts it to the analyst programme endpoint, and fills the
 * recycler from the parsed reply. The first entry's form_status decides whether the button opens
 * AddAnalystProgrammeFragment ("0") or shows an already-submitted toast. The Volley queue is
 * created with the view in onCreateView and stopped in onDestroyView.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.drarolio.adapter_class.AnalystAdapter;
import com.drarolio.beans.AnalystModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnalystProgrammeFragment extends Fragment {


    private List<AnalystModel> analystModelArrayList = new ArrayList<>();
    private AnalystAdapter analystAdapter;
    private ImageView imageView;
    Context context;
    private RecyclerView recyclerAnalyst;
    private String str_userID = "";
    CustomTextView btn;
    private RequestQueue queue;
    /**
     * Empty until a reply arrives, so a tap before then shows the already-submitted toast. The
     * reply sets it from the first list entry.
     */
    private String form_status = "";

    public AnalystProgrammeFragment(){

    }

    /**
     * Any context stored here is replaced by getActivity() in onCreateView.
     */
    public AnalystProgrammeFragment(Context context) {
        this.context=context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context instanceof HomePageActivity)
            ((HomePageActivity) context).toolbarTitle("21 Days Challenge", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_analyst_programme, container, false);

        // context must be set before the queue, the preference read and the request, because all
        // three use it.
        context = getActivity();

        queue = Volley.newRequestQueue(context);
        str_userID = SharedPrefManager.getPreferences(context,"sharedPref_userID");

        btn = (CustomTextView) rootView.findViewById(R.id.clickhereBtn);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        recyclerAnalyst = (RecyclerView) rootView.findViewById(R.id.recyclerAnalyst);

        hitUrlForAnalyst();

        // Starts HomePageActivity again and finishes the current activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches needs the regex to cover the whole string, so only exactly "0" opens the
                // form.
                if(form_status.matches("0")){
                    if (context instanceof HomePageActivity)
                        ((HomePageActivity) context).replaceFragMain(new AddAnalystProgrammeFragment(), true);
                }else {
                    Toast.makeText(context, "You have already Submitted", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue belongs to this view. Stopping it halts dispatch, and a recreated view builds
        // a new queue in onCreateView.
        queue.stop();
    }



    private void hitUrlForAnalyst() {
        if (DialogUtil.checkInternetConnection(context)) {

            JSONObject jsonObject = new JSONObject();
            try {
                // user_id is sent as a number. A missing or non-numeric stored id makes
                // Integer.valueOf throw; the catch prints it, and the request is still sent with
                // an empty body.
                jsonObject.put("user_id", Integer.valueOf(str_userID));
                Log.d("ResponceGETDOUBT", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((HomePageActivity) context).customLoader(true);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/analyst_programs_new", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("responcAnalystr", String.valueOf(response));
                    ((HomePageActivity) context).customLoader(false);
                    try {
                        analystModelArrayList = ConversionHelper.getAnalystAPi(response);

                        // With an empty list, get(0) throws and the catch prints it. form_status
                        // then keeps its earlier value and the recycler gets no new adapter.
                        AnalystModel analystModel = analystModelArrayList.get(0);
                        form_status = analystModel.getForm_status();

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                        recyclerAnalyst.setLayoutManager(gridLayoutManager);
                        recyclerAnalyst.hasFixedSize();
                        recyclerAnalyst.setItemAnimator(new DefaultItemAnimator());
                        analystAdapter = new AnalystAdapter(context, analystModelArrayList);
                        recyclerAnalyst.setAdapter(analystAdapter);
                        analystAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                // An error only hides the loader; no message is shown.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                }
            }) {
                // Basic auth header expected by the API
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER:API_PASSWORD";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // Gives each attempt 60 seconds before timing out, with Volley's default retry count
            // and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjectRequest);
        } else
            DialogUtil.showNoConnectionDialog(context);
    }

}
