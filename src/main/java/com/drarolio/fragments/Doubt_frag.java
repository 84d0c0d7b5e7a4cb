/*
 * Lists the signed-in user's doubts for one product and routes to related screens. initViews reads
 * PRODUCT_ID, ORDER_ID, coursesId and THUB_URL from the arguments. It wires the tab buttons to
 * sibling fragments through HomePageActivity.replaceFragMain and the floating button to Add_doubt,
 * then calls hotfordoubts. hotfordoubts posts product_id and user_id to get_doubt on a Volley
 * queue that lives from initViews until onStop, and on success fills DoubtAdapter. Answered rows
 * open View_doubt with the admin replies. The host must be a HomePageActivity, since the loader
 * calls cast to it unconditionally.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarolio.R;
import com.drarolio.activities.Add_doubt;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.View_doubt;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.model.Doubt_list;
import com.drarolio.model.Reply_admin;
import com.drarolio.utils.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Doubt_frag extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Created lazily in initViews and stopped and cleared in onStop, so requests are dispatched
     * only between start and stop.
     */
    private RequestQueue queue;
    private String coursesId = "";
    private String mParam1;
    private String mParam2;
    private String str_userID = "";
    private RecyclerView recyclersdoubt;
    private DoubtAdapter doubtAdapter;
    private String liveID = "";
    private String proID = "";
    private Context context;
    private Button layoutBoard, layoutContent, layout_mcq, layoutDoubts;
    private FloatingActionButton add_doubt;
    private String ORDER_ID = "";
    private List<Doubt_list> doubtlistarray = new ArrayList<>();
    /**
     * total_validity_doubt comes from the last successful get_doubt response and is passed to
     * Add_doubt and the adapter; it stays empty until then.
     */
    private String total_validity_doubt="", THUB_URL;


    public Doubt_frag() {
        // Required empty public constructor
    }

    /**
     * Stores the two params under ARG_PARAM1 and ARG_PARAM2. initViews reads other keys
     * (PRODUCT_ID, ORDER_ID, coursesId, THUB_URL), so the caller must put those in the arguments
     * too or they come back null.
     */
    public static Doubt_frag newInstance(String param1, String param2) {
        Doubt_frag fragment = new Doubt_frag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_doubt_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Doubts", false);
        }
    }

    /**
     * initViews also runs here, so on first display it runs twice, once from onActivityCreated and
     * once from onStart. Each run requests get_doubt again, on the queue of this start.
     * Returning to this screen, for example from Add_doubt, refetches the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        initViews(getView());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping halts the queue's dispatchers. Nulling the field makes the next initViews build
        // a fresh queue.
        queue.stop();
        queue = null;
    }

    private void initViews(View view) {
        context = getActivity();
        if (queue == null) { // none yet, or stopped with the screen
            queue = Volley.newRequestQueue(context);
        }
        // The user id comes from shared preferences; it is sent with get_doubt and passed on to
        // the content tab.
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        // getArguments must be non-null here; any missing key leaves its field null.
        Bundle data = getArguments();

        proID = data.getString("PRODUCT_ID");
        ORDER_ID = data.getString("ORDER_ID");
        coursesId = data.getString("coursesId");
        THUB_URL = data.getString("THUB_URL");


        layoutBoard = (Button) view.findViewById(R.id.layoutDashboard);

        layoutContent = (Button) view.findViewById(R.id.layout_content);
        layout_mcq = (Button) view.findViewById(R.id.layout_mcq);
        layoutDoubts = (Button) view.findViewById(R.id.layout_doubt);

       add_doubt = (FloatingActionButton) view.findViewById(R.id.add_doubt);
        recyclersdoubt = (RecyclerView) view.findViewById(R.id.recyclersdoubt);

        // Each tab builds a new fragment with only the arguments it needs and asks
        // HomePageActivity to replace the main fragment. Outside a HomePageActivity the click does
        // nothing.
        layoutBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabDashBoardFrag tabdash = new TabDashBoardFrag();
                Bundle data = new Bundle();
                data.putString("PRODUCT_ID", proID);
                data.putString("THUB_URL", THUB_URL);
                tabdash.setArguments(data);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(tabdash, true);
                }
            }
        });

        // The content tab is the only one that also receives ORDER_ID, coursesId and the user id.
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAbContentFrag tabTestSeries = new TAbContentFrag();

                Bundle data = new Bundle();
                data.putString("PRODUCT_ID", proID);
                data.putString("ORDER_ID", ORDER_ID);
                data.putString("coursesId", coursesId);
                data.putString("str_userID", str_userID);
                data.putString("THUB_URL", THUB_URL);

                Log.d("kjfhdlkfghfghj", proID + ORDER_ID + coursesId);
                tabTestSeries.setArguments(data);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(tabTestSeries, true);
                }
            }
        });

        layout_mcq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabMcq tabMcq = new TabMcq();

                Bundle data = new Bundle();
                data.putString("PRODUCT_ID", proID);
                data.putString("THUB_URL", THUB_URL);
                tabMcq.setArguments(data);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(tabMcq, true);
                }

            }
        });

        // Add_doubt receives the product id and the current total_validity_doubt, which is still
        // empty if get_doubt has not yet succeeded.
        add_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Add_doubt.class);
                intent.putExtra("PRODUCT_ID", proID);
                intent.putExtra("total_validity_doubt", total_validity_doubt);
                context.startActivity(intent);
            }
        });


        hotfordoubts();

    }

    private void hotfordoubts() {
        // Without a connection, only the no-connection dialog is shown and the list is left as it
        // was.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            // If proID or str_userID is null, JSONObject.put removes that key instead of sending a
            // null value.
            JSONObject jsonBody = new JSONObject();
            try {

                jsonBody.put("product_id", proID);
                jsonBody.put("user_id", str_userID);


                Log.d("ResponceGETDOUBT", jsonBody.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // POSTs the JSON body and parses the reply as a JSONObject. Both the success listener
            // and the error listener switch the loader off.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://admin.coursebackend.example/apiv1/get_doubt",
                    jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    /* now parsing json */
                    Log.d("ResponceGETDOUBT", String.valueOf(response));
                    ((HomePageActivity) context).customLoader(false);
                    // A missing field or a JSON type mismatch throws. The catch below handles it
                    // after the loader has already been hidden, so the user sees no message.
                    try {
                        JSONObject job_status = response.getJSONObject("status");
                        // matches("1") needs the whole status string to be exactly "1". Any other
                        // status leaves the list unchanged and shows nothing.
                        if (job_status.getString("status").matches("1")) {

                            total_validity_doubt = job_status.getString("total_validity_doubt");
                            JSONArray dataArray = response.getJSONArray("data");
                            // Replaces the list reference and builds a new adapter each time, so
                            // the adapter always holds the latest response's list.
                            doubtlistarray = ConversionHelper.getDoubtListHist(dataArray);
                            // The view is only ever made visible here. An empty list does not hide
                            // it, so it keeps whatever visibility it had before.
                            if (doubtlistarray.size() > 0) {
                                recyclersdoubt.setVisibility(View.VISIBLE);
                            }

                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                            RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(context, 1);
                            recyclersdoubt.setLayoutManager(layoutManager);
                            recyclersdoubt.hasFixedSize();
                            recyclersdoubt.setItemAnimator(new DefaultItemAnimator());
                            doubtAdapter = new DoubtAdapter(context, doubtlistarray,total_validity_doubt);
                            recyclersdoubt.setAdapter(doubtAdapter);
                            doubtAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    /* handle error*/

                    ((HomePageActivity) context).customLoader(false);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Basic authentication: the two strings are joined as user:password,
                    // Base64-encoded without line breaks and sent in the Authorization header.
                    String creds = String.format("%s:%s", "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", auth);
                    return params;
                }

            };
            // The first attempt times out after 20000 ms and there is one retry. With multiplier
            // 1.0, Volley adds 20000 × 1.0 to the timeout, so the retry waits 40000 ms, about 60 s
            // in all.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1.0f));
            // Runs on the queue created in initViews; onStop stops that queue.
            queue.add(jsonObjReq);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }


    private class DoubtAdapter extends RecyclerView.Adapter<DoubtAdapter.MyViewHolder> {

        private int selected_position = -1;
        private List<Doubt_list> mcaModelList = new ArrayList<>();
        private Context context;
        String total_validity_doubt;

        /**
         * Keeps the given list itself rather than a copy, so later changes to it show up on the
         * next bind.
         */
        public DoubtAdapter(Context context, List<Doubt_list> mcaModelList,String total_validity_doubt) {
            this.context = context;
            this.mcaModelList = mcaModelList;
            this.total_validity_doubt = total_validity_doubt;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_doubt_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            final Doubt_list categoryTestSeriesList = mcaModelList.get(position);

            holder.testname.setText(categoryTestSeriesList.getQuestion());

            // An empty image string hides the picture. Otherwise Glide loads the image, with
            // R.drawable.tp_logo as the placeholder.
            if (categoryTestSeriesList.getImage().matches("")) {
                holder.image_c.setVisibility(View.GONE);
            } else {
                holder.image_c.setVisibility(View.VISIBLE);
                Glide.with(context).load(categoryTestSeriesList.getImage()).placeholder(R.drawable.tp_logo).into(holder.image_c);
            }

            // createdAt must contain a space, and the part before it is shown as the date. A value
            // with no space throws ArrayIndexOutOfBoundsException at str[1].
            String[] str = categoryTestSeriesList.getCreatedAt().split(" ");
            String date;
            date = str[0];
            String time;
            time = str[1];
            holder.date.setText(date);

            // The time view shows the answer state rather than a time: green "Answered" when
            // isreply is exactly "1", otherwise red "Pending".
            holder.time.setVisibility(View.VISIBLE);
            if (mcaModelList.get(position).getIsreply().matches("1")) {
                holder.time.setTextColor(context.getResources().getColor(R.color.green_new));
                holder.time.setText("Answered");
            } else {
                holder.time.setTextColor(context.getResources().getColor(R.color.red));
                holder.time.setText("Pending");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Replies are copied field by field (id, answers, createdAt) into new
                    // Reply_admin objects before being sent.
                    List<Reply_admin> reply_admins = new ArrayList<>();


                    if (mcaModelList.get(position).getIsreply().matches("1")) {
                        try {
                            // Tapping an answered doubt that has no replies does nothing.
                            if (mcaModelList.get(position).getReply().size() > 0) {

                                for (int i = 0; i < mcaModelList.get(position).getReply().size(); i++) {
                                    Reply_admin reply_admin = new Reply_admin();
                                    reply_admin.setId(mcaModelList.get(position).getReply().get(i).getId());
                                    reply_admin.setAnswers(mcaModelList.get(position).getReply().get(i).getAnswers());
                                    reply_admin.setCreatedAt(mcaModelList.get(position).getReply().get(i).getCreatedAt());
                                    reply_admins.add(reply_admin);
                                }


                                Intent intent = new Intent(context, View_doubt.class);
                                intent.putExtra("question", mcaModelList.get(position).getQuestion());
                                intent.putExtra("image", mcaModelList.get(position).getImage());
                                intent.putExtra("create", mcaModelList.get(position).getCreatedAt());

                                Bundle args = new Bundle();
                                // The replies travel as a Serializable under ARRAYLIST inside a
                                // nested Bundle stored in the BUNDLE extra, so View_doubt must
                                // read them from that bundle.
                                args.putSerializable("ARRAYLIST", (Serializable) reply_admins);
                                intent.putExtra("BUNDLE", args);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(context, "Answer is Pending", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView never
            // reuses a holder from one position at another.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so it changes whenever rows shift.
            return position;
        }

        @Override
        public int getItemCount() {
            return mcaModelList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            private View view1;
            private TextView testname, time, date;
            private ImageView image_c;

            public MyViewHolder(View itemView) {
                super(itemView);
                testname = (TextView) itemView.findViewById(R.id.testnamed);
                image_c = (ImageView) itemView.findViewById(R.id.image_d);

                time = (TextView) itemView.findViewById(R.id.time);
                date = (TextView) itemView.findViewById(R.id.date);


            }
        }


    }

}
