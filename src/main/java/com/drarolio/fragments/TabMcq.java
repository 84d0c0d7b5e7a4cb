/*
 * Shows the list of tests for one product and lets the user switch to the dashboard, content and
 * doubt tabs. onActivityCreated calls initViews, which reads the ids from the arguments Bundle,
 * creates a Volley queue, wires the tab buttons and then calls hitUrlForMCQLIST. That request
 * posts the product id, and its response is converted into McaModel items shown by the inner
 * ListAdapter. Tapping a row starts StartMcqtest. The id fields and context are set once in
 * initViews and then read by every click listener and by the adapter. The queue lives until
 * onDestroyView stops it.
 */
package com.drarolio.fragments;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AlertDialog;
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
import com.drarolio.StartMcqtest;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.McaModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabMcq extends Fragment {


    /**
     * These keys are used only by newInstance and onCreate; initViews reads different keys from
     * the same arguments Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private RecyclerView recyclersmcq;
    private Context context;
    private String str_userID = "";
    /**
     * The empty defaults are overwritten in initViews, where Bundle.getString yields null for any
     * key the caller did not supply.
     */
    private String coursesId = "";
    private String THUB_URL;
    private String liveID = "";
    private String proID = "";
    private String ORDER_ID = "";
    private String mParam1;
    private String mParam2;
    private Button layoutBoard;
    private Button layoutContent;
    private Button layout_mcq;
    private Button layoutDoubts;
    /**
     * Created in initViews and stopped in onDestroyView, so it is tied to the view's lifetime
     * rather than the fragment's.
     */
    private RequestQueue queue;
    /**
     * Replaced wholesale by the parsed response, not appended to.
     */
    private List<McaModel> mcqlistarray = new ArrayList<>();
    private ListAdapter listadapter;

    public TabMcq() {
        // Required empty public constructor
    }

    /**
     * Only the two param values are stored here; the product, order, course, user and thumbnail
     * keys must be put into the arguments by whoever builds the fragment.
     */
    public static TabMcq newInstance(String param1, String param2) {
        TabMcq fragment = new TabMcq();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_mcq, container, false);
    }

    /**
     * The view exists by this point, so getView() returns the inflated layout and getActivity() is
     * attached for use as the context.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews(getView());

    }

    /**
     * Stops the dispatchers of the queue built in initViews, so the request it holds does not keep
     * running for a view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The toolbar belongs to the host activity, so the title is reset on each resume after
        // another screen may have changed it.
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Exam", false);

        }
    }

    private void initViews(View view) {

        // The context field is assigned inline here; the tab listeners, the network callbacks and
        // the adapter all read it afterwards.
        queue = Volley.newRequestQueue(context = getActivity());
        // getArguments() must be non-null here, or this throws before any view is wired.
        str_userID = getArguments().getString("str_userID");
        proID = getArguments().getString("PRODUCT_ID");
        ORDER_ID = getArguments().getString("ORDER_ID");
        coursesId = getArguments().getString("coursesId");
        THUB_URL = getArguments().getString("THUB_URL");


        layoutBoard = (Button) view.findViewById(R.id.layoutDashboard);
        layoutContent = (Button) view.findViewById(R.id.layout_content);
        layout_mcq = (Button) view.findViewById(R.id.layout_mcq);
        layoutDoubts = (Button) view.findViewById(R.id.layout_doubt);
        recyclersmcq = (RecyclerView) view.findViewById(R.id.recyclersmcq);


        // The dashboard tab receives only PRODUCT_ID and THUB_URL, not the order, course or user
        // ids.
        layoutBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TabDashBoardFrag dashBoardFrag = new TabDashBoardFrag();
                Bundle attchment = new Bundle();

                attchment.putString("PRODUCT_ID", proID);
                attchment.putString("THUB_URL", THUB_URL);
                dashBoardFrag.setArguments(attchment);
                // Navigation happens only inside HomePageActivity; under any other host the click
                // does nothing.
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(dashBoardFrag, true);
                }

            }
        });

        // The content tab is the one destination that receives all five values read in initViews.
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAbContentFrag tabfrag = new TAbContentFrag();
                Bundle attchment = new Bundle();
                attchment.putString("PRODUCT_ID", proID);
                attchment.putString("ORDER_ID", ORDER_ID);
                attchment.putString("coursesId", coursesId);
                attchment.putString("str_userID", str_userID);
                attchment.putString("THUB_URL", THUB_URL);
                Log.d("kjfhdlkfghfghj", proID + ORDER_ID + coursesId);
                tabfrag.setArguments(attchment);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(tabfrag, true);
                }
            }
        });

        // Like the dashboard, the doubt tab is given only the product id and thumbnail URL.
        layoutDoubts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Doubt_frag doubt_frag = new Doubt_frag();
                Bundle attchment = new Bundle();
                attchment.putString("PRODUCT_ID", proID);
                attchment.putString("THUB_URL", THUB_URL);
                doubt_frag.setArguments(attchment);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(doubt_frag, true);
                }
            }
        });

        hitUrlForMCQLIST();
    }

    /**
     * Runs once per initViews. It shows the activity's loader before queuing the request, and both
     * the success and the error listener hide it again.
     */
    private void hitUrlForMCQLIST() {
        if (DialogUtil.checkInternetConnection(context)) {

            ((HomePageActivity) context).customLoader(true);

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("product_id", proID);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is a JSON object with a single product_id field taken from proID.
            JsonObjectRequest jsonObjecctreq = new JsonObjectRequest(Request.Method.POST, "https://admin.example/apiv1/test", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ResponceMcqList", String.valueOf(response));
                            ((HomePageActivity) context).customLoader(false);
                            try {
                                // ConversionHelper turns the response into the model list. The new
                                // list is then handed to a fresh adapter below, whether it is
                                // empty or not.
                                mcqlistarray = ConversionHelper.getMcqListData(response);
                                // A non-empty list shows the RecyclerView. An empty one hides it
                                // and shows a one-button notice instead.
                                if (mcqlistarray.size() > 0) {
                                    recyclersmcq.setVisibility(View.VISIBLE);
                                } else {
                                    // No tests yet: show a "Coming Soon" popup
                                    recyclersmcq.setVisibility(View.GONE);
                                    View view = getLayoutInflater().inflate(R.layout.coustom_popup, null);
                                    TextView message = (TextView) view.findViewById(R.id.text_dialog);
                                    message.setText("Coming Soon");
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                    alertDialog.setView(view);

                                    // Back presses and outside taps cannot close the popup, so the
                                    // OK button is the only way out.
                                    alertDialog.setCancelable(false);
                                    final Button dialog = (Button) view.findViewById(R.id.btn_dialog);
                                    dialog.setText("OK");
                                    Button dismis = view.findViewById(R.id.btn_dismis);
                                    AlertDialog alertS = alertDialog.create();
                                    alertS.show();
                                    // The shared popup layout has two buttons; hiding the second
                                    // leaves OK as the single action.
                                    dismis.setVisibility(View.GONE);
                                    dialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertS.dismiss();

                                        }
                                    });
                                }

                                // Items are laid out as a single vertical column.
                                LinearLayoutManager lnm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                GridLayoutManager glm = new GridLayoutManager(context, 1);
                                recyclersmcq.setLayoutManager(lnm);
                                recyclersmcq.hasFixedSize();
                                recyclersmcq.setItemAnimator(new DefaultItemAnimator());
                                // The adapter keeps a reference to the same list object that
                                // mcqlistarray now points to.
                                listadapter = new ListAdapter(context, mcqlistarray);
                                recyclersmcq.setAdapter
                                        (listadapter);
                                listadapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                }
            }) {
                // Sends HTTP Basic authentication. The user:password string is Base64-encoded with
                // NO_WRAP so that no line break ends up inside the header value.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String credentials = "USERNAME:PASSWORD";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }

            };
            // The first attempt times out after 20000 ms; Volley's default retry count and backoff
            // multiplier govern any retries.
            jsonObjecctreq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjecctreq);

        } else {
            // Without a connection no request is made, the list stays empty and the loader is
            // never shown.
            DialogUtil.showNoConnectionDialog(context);
        }

    }

    /**
     * Binds each McaModel to a row showing its name and opens the test screen on tap. It reads the
     * outer fragment's proID.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {
        private Context context;

        private List<McaModel> mcaModelList;

        private int selected_position = -1;

        public ListAdapter(Context context, List<McaModel> mcaModelList) {
            this.context = context;
            this.mcaModelList = mcaModelList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_mcq_list, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * position is final and captured by the row's click listener, which is the lint warning
         * suppressed here.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ListAdapter.MyViewHolder holder, final int position) {
            final McaModel attachMentModel = mcaModelList.get(position);

            holder.testname.setText(attachMentModel.getName());
            // Hide the divider under the last item
            if (position == mcaModelList.size() - 1) {
                holder.view1.setVisibility(View.GONE);

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The test screen receives the item's id and name plus the product id, so it
                    // can work without the fragment's other state.
                    Intent ii = new Intent(context, StartMcqtest.class);
                    ii.putExtra("Id", mcaModelList.get(position).getId());
                    ii.putExtra("name", mcaModelList.get(position).getName());
                    ii.putExtra("product_id", proID);
                    context.startActivity(ii);

                }
            });


        }

        @Override
        public int getItemCount() {
            return mcaModelList.size();
        }

        /**
         * The item id is just the position, so ids are not stable if the list changes.
         */
        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Each position gets its own view type. For example, row 3 is type 3, so a holder created
         * for one row is reused only for that same row position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Looks up the row's views once so binding does not call findViewById again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView testname;
            private ImageView image_c;
            private View view1;

            public MyViewHolder(View view) {
                super(view);
                testname = (TextView) view.findViewById(R.id.testname);
                image_c = (ImageView) view.findViewById(R.id.image_c);
                view1 = view.findViewById(R.id.view);

            }
        }


    }


}
