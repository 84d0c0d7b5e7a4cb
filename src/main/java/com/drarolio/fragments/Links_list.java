/*
 * Lists external links fetched from the server and opens the tapped link in whatever app handles
 * that URL. initViews runs from both onActivityCreated and onStart. Each call makes sure a Volley
 * queue exists, reads the stored user id, finds the RecyclerView and issues a GET; the reply is
 * parsed into Doubt_list items that the inner DoubtAdapter shows. onStop stops and drops the
 * queue, so the next onStart creates a new one. Loading is shown through the host's customLoader,
 * so the host must be a HomePageActivity.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.model.Doubt_list;
import com.drarolio.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Links_list#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Links_list extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView reclerlinks;
    private Context context;
    private DoubtAdapter doubtAdapter;
    private RequestQueue queue;
    private List<Doubt_list> linklistarray= new ArrayList<>();
    private String str_userID="";
    private String mParam1;
    private String mParam2;


    /**
     * The system recreates fragments through a public no-argument constructor, so this one must
     * exist.
     */
    public Links_list() {
        // Required empty public constructor
    }


    /**
     * Putting the values in the arguments bundle lets them survive recreation; onCreate copies
     * them into mParam1 and mParam2.
     */
    public static Links_list newInstance(String param1, String param2) {
        Links_list fragment = new Links_list();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor. In that case
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_links_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        initViews(getView());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Links", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onActivityCreated and again each time the fragment comes back from
        // the stopped state, so the links reload on every return.
        initViews(getView());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping and then nulling the queue makes initViews build a fresh one on the next start.
        // Requests still queued at this point are no longer processed.
        queue.stop();
        queue = null;
    }

    private void initViews(View view) {
        // The host activity doubles as the context and is later cast to HomePageActivity for the
        // loader calls.
        context = getActivity();
        // The request queue is made once a start; onStop stops it.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }

        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");

        reclerlinks=(RecyclerView)view.findViewById(R.id.reclerlinks);


        hotforexternallinks();
    }


    private void hotforexternallinks() {
        // With no connection the loader is never shown; only the no-connection dialog appears.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);


            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, "https://admin.api-host.example/apiv1/get_links",null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ResponceGETDOUBT", String.valueOf(response));
                    ((HomePageActivity) context).customLoader(false);

                    try {
                        // The reply is expected as a "status" object holding a "status" string,
                        // plus a "data" array. A missing key throws a JSONException, which the
                        // catch below logs.
                        JSONObject jsstatus = response.getJSONObject("status");
                        String status = jsstatus.getString("status");

                        // matches treats "1" as a regex that must match the whole string, so only
                        // a status of exactly "1" counts as success.
                        if (status.matches("1")) {
                            JSONArray jsvolumegainer = response.getJSONArray("data");
                            linklistarray = ConversionHelper.getLinListHist(jsvolumegainer);

                            // The list is made visible only when there is at least one link; an
                            // empty reply leaves the visibility unchanged.
                            if (linklistarray.size()>0) {
                                reclerlinks.setVisibility(View.VISIBLE);
                            }

                            // A vertical, non-reversed linear list.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                            reclerlinks.setLayoutManager(layoutManager);

                            reclerlinks.hasFixedSize();
                            reclerlinks.setItemAnimator(new DefaultItemAnimator());

                            // A new adapter is built on every successful reply and fully replaces
                            // the previous list.
                            doubtAdapter = new DoubtAdapter(context, linklistarray);

                            reclerlinks.setAdapter(doubtAdapter);
                            doubtAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // An error only hides the loader. The list keeps whatever it showed before.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);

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
            // Each attempt gets a 20000 ms timeout with Volley's default retries. With a backoff
            // multiplier of 1, the retry waits 40000 ms.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }




    /**
     * Binds each Doubt_list item's getQuestion text both as the row label and as the URL opened on
     * tap. It keeps the list reference passed in rather than a copy.
     */
    private class DoubtAdapter extends RecyclerView.Adapter<DoubtAdapter.MyViewHolder> {
        private List<Doubt_list> mcaModelList = new ArrayList<>();
        private int selected_position = -1;
        private Context context;

        public DoubtAdapter(Context context, List<Doubt_list> mcaModelList) {
            this.context = context;
            this.mcaModelList = mcaModelList;
        }

        @Override
        public DoubtAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_link_list, parent, false);
            return new DoubtAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final DoubtAdapter.MyViewHolder holder, final int position) {
            // The click listener captures this position's model, so a tap opens the link of the
            // row it was bound to.
            final Doubt_list mcaModel = mcaModelList.get(position);
            holder.testname.setText(mcaModel.getQuestion());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is parsed as a URI and sent with ACTION_VIEW through the enclosing
                    // fragment's startActivity, since this is a non-static inner class. Android
                    // throws ActivityNotFoundException if no app can handle the URI.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mcaModel.getQuestion()));
                    startActivity(browserIntent);
                }
            });



        }

        @Override
        public int getItemCount() {
            return mcaModelList.size();
        }

        /**
         * The item id is simply the row's position.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so RecyclerView never recycles one
            // position's holder for another position.
            return position;
        }


        /**
         * Only the link name view is looked up; the other fields stay null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView testname,date,time;
            private ImageView image_c;
            private View view1;

            public MyViewHolder(View view) {
                super(view);
                testname = view.findViewById(R.id.linkname);
            }}
    }
}
