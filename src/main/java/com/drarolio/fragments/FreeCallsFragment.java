/*
 * Shows the user's free calls in two lists, buy and sell, first for all dates and then for a date
 * the user picks. onCreateView binds the views, reads the stored user id, puts today's date in the
 * label and sends a GET for the full list. Picking a date in selectdate rebuilds the date string
 * and sends a POST search. Both requests share one Volley queue and one Basic auth header, and
 * both parse the reply with ConversionHelper.getFreeCallsAPi. On a non-empty result, both requests
 * replace the two adapters with new lists split by trade type. The host must be HomePageActivity,
 * because the loader is shown and hidden through an unchecked cast to it.
 */
package com.drarolio.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.drarolio.adapter_class.FreeCallsBuyAdapter;
import com.drarolio.adapter_class.FreeCallsSellAdapter;
import com.drarolio.beans.freeModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeCallsFragment extends Fragment {

    /**
     * Holds the result of the full load. The listener assigns a new list here on each reply
     * instead of filling this one.
     */
    private List<freeModel> dashboardModelList = new ArrayList<>();
    /**
     * Holds the result of the latest date search. Like the full list, it is replaced on each
     * reply.
     */
    private List<freeModel> searchList = new ArrayList<>();
    private FreeCallsSellAdapter dealsAdapterSell;
    private FreeCallsBuyAdapter dealsAdapterBuy;
    private RecyclerView recycler_view_buy, recycler_view_sell;
    private RequestQueue queue;
    /**
     * Read from shared preferences in onCreateView and sent with both requests, so it stays empty
     * until the view is created.
     */
    private String str_userID = "";
    /**
     * Shared by both listeners. It is set from the reply's message object and shown in tvData when
     * a result list is empty. If a reply has no message, the text from an earlier reply stays.
     */
    String str_message;
    private LinearLayout llSell,llBuy;

    public FreeCallsFragment(){

    }

    /**
     * The context stored here is replaced with getActivity() in onCreateView, so it only lasts
     * until the view is created.
     */
    public FreeCallsFragment(Context context){
        this.context = context;

    }

    private Context context;
    private CardView calenderCardView;
    private TextView date_picker;
    private String date;
    private ImageView imgBack;
    private CustomTextView tvData;

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof check guards only this toolbar call. The loader calls further down cast
        // without any check.
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Free Calls",false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_calls, container, false);
        context = getActivity();
        recycler_view_buy = (RecyclerView) view.findViewById(R.id.recycler_view_buy);
        recycler_view_sell = (RecyclerView) view.findViewById(R.id.recycler_view_sell);
        llSell = view.findViewById(R.id.ll_sell);
        llBuy = view.findViewById(R.id.ll_buy);
        calenderCardView = view.findViewById(R.id.calenderCardView);
        date_picker = view.findViewById(R.id.date_picker);
        imgBack = view.findViewById(R.id.imgBack);
        tvData = (CustomTextView) view.findViewById(R.id.tvData);
        // One queue is created each time the view is created, and both request methods add to it.
        queue = Volley.newRequestQueue(context);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        Calendar mcurrentdate = Calendar.getInstance();
        // Formats today's date with the same yyyy-MM-dd pattern that selectdate builds, so the
        // label looks the same before and after a pick.
        date = new SimpleDateFormat("yyyy-MM-dd").format(mcurrentdate.getTime());
        date_picker.setText(date);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back starts a new HomePageActivity and finishes the current activity, rather
                // than popping this fragment.
                Intent intent = new Intent(context, HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // The first load sends only the user id, so its result is not limited to the date shown in
        // the label.
        hitUrlForFreeCalls();
        calenderCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectdate();
            }
        });


        return view;
    }

    @SuppressLint("DefaultLocale")
    private void selectdate() {
        // The dialog always opens on today's date, not on the date picked last.
        Calendar mcurrentdate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year1, monthOfYear, dayOfMonth) -> {
            // Build a yyyy-MM-dd date, zero-padding month and day
            if (dayOfMonth < 10) {
                // DatePickerDialog gives zero-based months, hence the +1. For example, year Y,
                // monthOfYear 2 and dayOfMonth 5 fall into the first branch and give Y-03-05.
                if ((monthOfYear + 1) < 10) {
                    date = String.format("%s-0%s-0%s", year1, (monthOfYear + 1), dayOfMonth);
                } else {
                    date = String.format("%s-%s-0%s", year1, (monthOfYear + 1), dayOfMonth);
                }

            } else {

                if ((monthOfYear + 1) < 10) {
                    date = String.format("%s-0%s-%s", year1, (monthOfYear + 1), dayOfMonth);

                } else {
                    date = String.format("%s-%s-%s", year1, (monthOfYear + 1), dayOfMonth);

                }
            }

            date_picker.setText(date);
            if(!date.isEmpty()){
                // The search reads the date field, so the date must be assigned above before this
                // call.
                hitUrlForFreeCallsSearch();
            }
        }, mcurrentdate.get(Calendar.YEAR), mcurrentdate.get(Calendar.MONTH), mcurrentdate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();


    }


    /**
     * Loads all of the user's free calls with a GET that carries user_id in the query string.
     * Without a connection, it shows a dialog and sends nothing.
     */
    private void hitUrlForFreeCalls() {
        if (DialogUtil.checkInternetConnection(context)) {
            String url = "https://admin.callsdesk.example/apiv1/free_calls1?user_id=" + str_userID;

            ((HomePageActivity) context).customLoader(true);

            JsonObjectRequest jsonRequestDashBoard = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resopDashBoard) {
                            Log.d("resopDashBoard", String.valueOf(resopDashBoard));
                            ((HomePageActivity) context).customLoader(false);
                            try {
                                // The list is parsed before the status block runs. That block
                                // never changes which branch below is taken; only the list size
                                // decides that.
                                dashboardModelList = ConversionHelper.getFreeCallsAPi(resopDashBoard);

                                // Uses a nested try, so a reply missing the status or message
                                // objects still reaches the list rendering below.
                                try {
                                    JSONObject job = resopDashBoard.getJSONObject("status");
                                    String status = job.getString("status");
                                    JSONObject jsonObject = resopDashBoard.getJSONObject("message");
                                    str_message = jsonObject.getString("message");
                                    String statuscode = job.getString("statuscode");

                                    // Status 0 together with statuscode 201 is the only pair that
                                    // raises a toast. Other codes show only through the list
                                    // contents.
                                    if (status.equalsIgnoreCase("0") && statuscode.equalsIgnoreCase("201")) {
                                        UtilFunctions.showToast(str_message, context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // An empty result hides both lists and their headers and shows the
                                // message text in their place.
                                if (dashboardModelList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                    tvData.setText(str_message);
                                    recycler_view_buy.setVisibility(View.GONE);
                                    recycler_view_sell.setVisibility(View.GONE);
                                    llSell.setVisibility(View.GONE);
                                    llBuy.setVisibility(View.GONE);
                                } else {
                                    // Buy rows go to the buy list and sell rows to the sell list,
                                    // ignoring case. Rows of any other trade type are dropped. A
                                    // null trade type throws here, and the outer catch skips the
                                    // rendering.
                                    List<freeModel> addHistoryArrayList = new ArrayList<>();
                                    List<freeModel> addSellArrayList = new ArrayList<>();
                                    for (int i = 0; i < dashboardModelList.size(); i++) {
                                        if (dashboardModelList.get(i).getTrade_type().equalsIgnoreCase("buy")) {
                                            addHistoryArrayList.add(dashboardModelList.get(i));
                                        } else if (dashboardModelList.get(i).getTrade_type().equalsIgnoreCase("sell")) {
                                            addSellArrayList.add(dashboardModelList.get(i));
                                        }
                                    }
                                    // Each RecyclerView needs its own layout manager instance. A
                                    // span count of 1 makes each grid a single column.
                                    GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                                    GridLayoutManager layoutManager2 = new GridLayoutManager(context, 1);
                                    recycler_view_sell.setLayoutManager(layoutManager);
                                    recycler_view_sell.hasFixedSize();
                                    recycler_view_sell.setItemAnimator(new DefaultItemAnimator());
                                    // New adapters are built on every reply, so the earlier
                                    // adapters and their lists are dropped, not updated.
                                    dealsAdapterSell = new FreeCallsSellAdapter(context, addSellArrayList);
                                    recycler_view_sell.setAdapter(dealsAdapterSell);
                                    recycler_view_buy.setLayoutManager(layoutManager2);
                                    recycler_view_buy.hasFixedSize();
                                    recycler_view_buy.setItemAnimator(new DefaultItemAnimator());
                                    dealsAdapterBuy = new FreeCallsBuyAdapter(context, addHistoryArrayList);
                                    recycler_view_buy.setAdapter(dealsAdapterBuy);
                                    dealsAdapterSell.notifyDataSetChanged();
                                    dealsAdapterBuy.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // A network error only hides the loader. Nothing is shown to the user, and the
                // lists on screen stay as they were.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request sends HTTP Basic auth built from this fixed user:password
                    // string. The string is Base64-encoded with NO_WRAP so that the header value
                    // has no line break.
                    String creds = "API_USER:API_PASSWORD";
                    String auth = "Basic "
                            + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // Sets a 60-second timeout with one retry. DEFAULT_BACKOFF_MULT grows the timeout for
            // the retry attempt.
            jsonRequestDashBoard.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonRequestDashBoard);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Searches the chosen date by POSTing search_date and user_id as a JSON body. The reply is
     * rendered the same way as the full load.
     */
    private void hitUrlForFreeCallsSearch() {
        if (DialogUtil.checkInternetConnection(context)) {
            String url = "https://admin.callsdesk.example/apiv1/search_calls1";

            ((HomePageActivity) context).customLoader(true);

            JSONObject jsonObject = new JSONObject();
            try {
                // If a put fails, the failure is only logged. The body is still sent without the
                // failing key.
                jsonObject.put("search_date", date);
                jsonObject.put("user_id", str_userID);
                Log.d("jsonhjfgashjb", String.valueOf(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonRequestDashBoard = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resopSearch) {
                            Log.d("responSearch", String.valueOf(resopSearch));
                            ((HomePageActivity) context).customLoader(false);
                            try {
                                searchList = ConversionHelper.getFreeCallsAPi(resopSearch);

                                try {
                                    JSONObject job = resopSearch.getJSONObject("status");
                                    String status = job.getString("status");
                                    // Inside the listener, this local jsonObject shadows the
                                    // request body declared in the enclosing method.
                                    JSONObject jsonObject = resopSearch.getJSONObject("message");
                                    str_message = jsonObject.getString("message");
                                    String statuscode = job.getString("statuscode");

                                    if (status.equalsIgnoreCase("0") && statuscode.equalsIgnoreCase("201")) {
                                        UtilFunctions.showToast(str_message, context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (searchList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                    tvData.setText(str_message);
                                    recycler_view_buy.setVisibility(View.GONE);
                                    recycler_view_sell.setVisibility(View.GONE);
                                    llSell.setVisibility(View.GONE);
                                    llBuy.setVisibility(View.GONE);
                                } else {
                                    // A non-empty search result makes the lists and headers
                                    // visible again, undoing the hidden state left by an earlier
                                    // empty result.
                                    tvData.setVisibility(View.GONE);
                                    recycler_view_buy.setVisibility(View.VISIBLE);
                                    recycler_view_sell.setVisibility(View.VISIBLE);
                                    llSell.setVisibility(View.VISIBLE);
                                    llBuy.setVisibility(View.VISIBLE);
                                    List<freeModel> addHistoryArrayList = new ArrayList<>();
                                    List<freeModel> addSellArrayList = new ArrayList<>();
                                    // Splits the rows by trade type with the same rule as the full
                                    // load. Rows that are neither buy nor sell are dropped.
                                    for (int i = 0; i < searchList.size(); i++) {
                                        if (searchList.get(i).getTrade_type().equalsIgnoreCase("buy")) {
                                            addHistoryArrayList.add(searchList.get(i));
                                        } else if (searchList.get(i).getTrade_type().equalsIgnoreCase("sell")) {
                                            addSellArrayList.add(searchList.get(i));
                                        }
                                    }
                                    GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                                    GridLayoutManager layoutManager2 = new GridLayoutManager(context, 1);
                                    recycler_view_sell.setLayoutManager(layoutManager);
                                    recycler_view_sell.hasFixedSize();
                                    recycler_view_sell.setItemAnimator(new DefaultItemAnimator());
                                    dealsAdapterSell = new FreeCallsSellAdapter(context, addSellArrayList);
                                    recycler_view_sell.setAdapter(dealsAdapterSell);
                                    recycler_view_buy.setLayoutManager(layoutManager2);
                                    recycler_view_buy.hasFixedSize();
                                    recycler_view_buy.setItemAnimator(new DefaultItemAnimator());
                                    dealsAdapterBuy = new FreeCallsBuyAdapter(context, addHistoryArrayList);
                                    recycler_view_buy.setAdapter(dealsAdapterBuy);
                                    dealsAdapterSell.notifyDataSetChanged();
                                    dealsAdapterBuy.notifyDataSetChanged();
                                }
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
            jsonRequestDashBoard.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonRequestDashBoard);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
