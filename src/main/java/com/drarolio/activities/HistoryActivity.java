/*
 * Shows the signed-in user's order history. onCreate reads the user id stored under
 * "sharedPref_userID" and posts it as JSON to the orderHistory endpoint with a Basic Authorization
 * header, keeping the loader card visible while the request runs. A successful reply is turned
 * into HistoryModel rows by ConversionHelper and bound through the inner HistoryAdapter, which
 * colours each row's payment status. An error hides the loader and toasts the error text. The
 * window is excluded from screenshots and kept awake while open.
 */
package com.drarolio.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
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

public class HistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerHistory;
    private Context context;
    private List<HistoryModel> historyModelList = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private RequestQueue queue;
    private CardView loaderCard;
    private String str_userID = "";
    private ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set here with no version check, and FLAG_KEEP_SCREEN_ON stops the display
        // from sleeping while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_history);
        context = this;
        queue = Volley.newRequestQueue(this);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        recyclerHistory = (RecyclerView) findViewById(R.id.recyclerHistory);
        loaderCard = (CardView) findViewById(R.id.loaderCard);
        btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The history is requested only from onCreate; nothing else in this activity fetches it
        // again.
        hitURlForChapterData(str_userID);
    }

    /**
     * Posts {"userid": userid} as the JSON body and, on a reply, rebuilds the list and adapter.
     * Without connectivity it shows the no-connection dialog instead, and the loader card is never
     * made visible.
     */
    private void hitURlForChapterData(String userid) {
        String url = "https://admin.app.example/apiv1/orderHistory";
        if (DialogUtil.checkInternetConnection(context)) {
            loaderCard.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject();
            try {
                object.put("userid", userid);
                Log.d("nhdbprId", userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // JsonObjectRequest sends the object as the request body and parses the reply as JSON.
            // Volley delivers both listeners on the main thread, so they can update views
            // directly.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("volleyResponceHistory", String.valueOf(response));
                    // The loader is hidden before conversion, so if conversion throws, the
                    // exception is only printed and the list area stays empty instead of showing a
                    // spinning card.
                    loaderCard.setVisibility(View.GONE);
                    try {
                        // A fresh list and a fresh adapter are created on every reply rather than
                        // refilling the existing adapter.
                        historyModelList = ConversionHelper.getHistoryData(response);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        recyclerHistory.setLayoutManager(linearLayoutManager);
                        recyclerHistory.setNestedScrollingEnabled(false);
                        // setHasFixedSize(true) tells the RecyclerView that changes to its items
                        // do not change its own size, which lets it skip some relayouts.
                        recyclerHistory.setHasFixedSize(true);
                        recyclerHistory.setItemAnimator(new DefaultItemAnimator());
                        historyAdapter = new HistoryAdapter(context, historyModelList);
                        recyclerHistory.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loaderCard.setVisibility(View.GONE);
                    // The toast shows VolleyError.toString(), which is the error class and its
                    // message, not a text supplied by the server.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "YOUR_API_USERNAME:YOUR_API_PASSWORD";
                    String encodedAuth= Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "Basic " + encodedAuth);
                    return params;
                }
            };
            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Binds one item_history row for each HistoryModel in the list it was given. It keeps that
     * list reference, so its count and rows follow that list object and not later reassignments of
     * the activity's field.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
        private Context context;
        private List<HistoryModel> historyModelList;

        private HistoryAdapter(Context context, List<HistoryModel> historyModelList) {
            this.context = context;
            this.historyModelList = historyModelList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_history, parent, false);
            return new HistoryAdapter.MyViewHolder(itemView);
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

            // Matching ignores letter case. Example: "pending" is shown in red, "Credit" in
            // #015F06, and any other value, such as "Failed", in #D81B60.
            if (historyModel.getPaymentStatus().equalsIgnoreCase("Pending") ){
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
         * Looks up the seven text views once per inflated row, so onBindViewHolder only sets text
         * and colour when a row is reused.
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
                orderID = (CustomTextView) itemView.findViewById(R.id.orderID);
                trascatiD = (CustomTextView) itemView.findViewById(R.id.trascatiD);
                paymentMode = (CustomTextView) itemView.findViewById(R.id.paymentMode);
                paymentAmount = (CustomTextView) itemView.findViewById(R.id.paymentAmount);
                paymentDate = (CustomTextView) itemView.findViewById(R.id.paymentDate);
                paymentstatus = (CustomTextView) itemView.findViewById(R.id.paymentStatus);
                purchagedType = (CustomTextView) itemView.findViewById(R.id.purchagedType);
            }
        }
    }
}
