/*
 * Lists the user's payment history. onCreateView only inflates the layout; onActivityCreated then
 * calls initViews, which binds the views, creates the Volley queue, reads the stored user id and
 * POSTs it. The reply is parsed by ConversionHelper.getHistoryData and handed to the inner
 * HistoryAdapter. The adapter fills one row per entry and colors the payment status. onDestroyView
 * stops the queue that initViews created, so initViews must have run first.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.HistoryModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HistoryFrag extends Fragment {
    /**
     * Replaced by a new list on each reply. The adapter keeps the exact list it was given.
     */
    private List<HistoryModel> addHistoryArrayList = new ArrayList<>();
    private RequestQueue queue;
    private HistoryAdapter historyAdapter;
    private RecyclerView recyclerHistory;
    private TextView no_history;
    private Context context;

    private String str_userID = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_history, container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView, which has already run when this
        // method is called.
        initViews(getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Halts the queue's dispatchers once the view is gone. The queue is created in initViews,
        // so this relies on initViews having run.
        queue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // context is set in initViews, which runs from onActivityCreated before onResume. The
        // check therefore sees the host activity.
        if(context instanceof HomePageActivity) {
            ((HomePageActivity) context).toolbarTitle("All History",false);
        }
    }

    /**
     * Must run after the view exists, because it looks up views and then starts the request whose
     * reply fills them.
     */
    private void initViews(View view) {
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        recyclerHistory = view.findViewById(R.id.recyclerHistory);
        no_history = view.findViewById(R.id.no_history);

        hitUrlForAllData();
    }

    /**
     * Sends userid in a JSON POST body. Without a connection, it shows a dialog and sends nothing.
     */
    private void hitUrlForAllData() {
        if (DialogUtil.checkInternetConnection(context)) {
            String url = "https://admin.callsdesk.example/apiv1/orderHistory";
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No retry policy is set, so Volley's default timeout and retry count apply.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopGETHISTORYDATA", String.valueOf(response));
                    ((HomePageActivity) context).customLoader(false);
                    try {
                        // Empties the old list, which the previous adapter still references,
                        // before the parsed list replaces the field.
                        addHistoryArrayList.clear();
                        addHistoryArrayList = ConversionHelper.getHistoryData(response);
                        // An empty result shows no_history. The RecyclerView is still given an
                        // adapter over the empty list.
                        if (addHistoryArrayList.size()<=0) {

                            no_history.setVisibility(View.VISIBLE);
                        }
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                        recyclerHistory.setLayoutManager(layoutManager);
                        recyclerHistory.setHasFixedSize(true);
                        recyclerHistory.setItemAnimator(new DefaultItemAnimator());
                        historyAdapter = new HistoryAdapter(context, addHistoryArrayList);
                        recyclerHistory.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }},
                    new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    // Errors reach the user as a toast of the Volley error's string form.
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String creds = "API_USER:API_PASSWORD";
                    String auth = "Basic "
                            + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            queue.add(jsonRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Binds each HistoryModel to one item_history row. It keeps the list by reference, so changes
     * made to that list appear after a notify call.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

        private Context context;
        private List<HistoryModel> historyModelList;

        private HistoryAdapter(@NonNull Context context, List<HistoryModel> historyModelList) {
            this.context = context;
            this.historyModelList = historyModelList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_history, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            HistoryModel historyModel = historyModelList.get(position);
            holder.orderID.setText(historyModel.getOrderNo());
            holder.trascatiD.setText(historyModel.getTransacationId());
            holder.paymentMode.setText(historyModel.getPaymentMode());
            holder.paymentAmount.setText(historyModel.getTotalAmount());
            holder.paymentDate.setText(historyModel.getPaymentDate());
            holder.paymentstatus.setText(historyModel.getPaymentStatus());
            holder.purchagedType.setText(historyModel.getPurchagedType());
            // Pending is shown in red, and Credit and every other status get fixed hex colors.
            // Case is ignored. A null payment status throws here during binding.
            if (historyModel.getPaymentStatus().equalsIgnoreCase("Pending")) {
                holder.paymentstatus.setTextColor(Color.RED);
            } else if (historyModel.getPaymentStatus().equalsIgnoreCase("Credit")) {
                holder.paymentstatus.setTextColor(Color.parseColor("#015F06"));
            } else {
                holder.paymentstatus.setTextColor(Color.parseColor("#D81B60"));
            }
        }

        @Override
        public int getItemCount() {
            return historyModelList.size();
        }

        /**
         * Caches the seven text views of a row, so binding a row does not repeat the findViewById
         * lookups.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView orderID;
            private CustomTextView trascatiD;
            private CustomTextView paymentMode;
            private CustomTextView paymentAmount;
            private CustomTextView paymentDate;
            private CustomTextView paymentstatus;
            private CustomTextView purchagedType;

            private MyViewHolder(View itemView) {
                super(itemView);
                orderID = itemView.findViewById(R.id.orderID);
                trascatiD = itemView.findViewById(R.id.trascatiD);
                paymentMode = itemView.findViewById(R.id.paymentMode);
                paymentAmount = itemView.findViewById(R.id.paymentAmount);
                paymentDate = itemView.findViewById(R.id.paymentDate);
                paymentstatus = itemView.findViewById(R.id.paymentStatus);
                purchagedType = itemView.findViewById(R.id.purchagedType);
            }
        }
    }


}
