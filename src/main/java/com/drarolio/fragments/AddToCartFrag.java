/*
 * Shows the signed-in user's cart and lets them remove items or go on to checkout. Once the
 * activity is created, initViews sets the shared context, the Volley queue and the user id, then
 * hitUrlForAllData POSTs the user id and fills a single-column RecyclerView through the inner
 * CartAdapter, with the total shown below it. Tapping a row's delete area calls hitUrlForAddToCart
 * and removes the row locally at once; on a success status the whole cart is fetched again and a
 * fresh adapter replaces the old one. Request callbacks cast context to HomePageActivity for the
 * loader, so initViews must run before any request.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.DashboardModel;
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

/**
 * Holds the views, queue and list that the two request methods and the adapter share; all are set
 * or rebuilt from initViews onward.
 */
public class AddToCartFrag extends Fragment {
    private Context context;
    private RecyclerView recyclerAddCart;
    private CartAdapter cartAdapter;
    private CustomTextView tvTotal;
    private RelativeLayout layoutCheckout;
    private RequestQueue queue;
    /**
     * Empty until initViews reads it from shared preferences; it is sent as "userid" in both
     * requests and passed on to checkout.
     */
    private String str_userID = "";
    private ImageView cart_empty;

    /**
     * Replaced on every successful fetch by the list from ConversionHelper, and the adapter is
     * built on that same object, so local deletes shrink it too.
     */
    private List<DashboardModel> addCartArrayList = new ArrayList<>();

    private String totalPrice = "", productId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_add_to_cart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has returned, so initViews can look up
        // views and start the first fetch.
        initViews(getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers with the view; a new queue is made by initViews when the
        // view is created again.
        queue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is only set when the host is HomePageActivity; other hosts keep their
        // own title.
        if (context instanceof HomePageActivity)
            ((HomePageActivity) context).toolbarTitle("Cart",false);
    }

    private void initViews(View v) {
        // Set before the queue and preference lookup, which both need a Context; the network
        // callbacks later cast this same value to HomePageActivity.
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");

        cart_empty = v.findViewById(R.id.cart_empty);
        recyclerAddCart = v.findViewById(R.id.recyclerAddCart);
        tvTotal = v.findViewById(R.id.txt_total);
        layoutCheckout = v.findViewById(R.id.layoutCheckout);
        hitUrlForAllData();

        layoutCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the live list, so if three items were all deleted locally its size is 0
                // and a toast is shown instead of opening checkout.
                if(addCartArrayList.size() !=0){
                    Fragment fragment = new CheckoutFrag();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserId", str_userID);
                    fragment.setArguments(bundle);
                    if (context instanceof HomePageActivity)
                        ((HomePageActivity) context).replaceFragMain(fragment, true);
                }else{
                    UtilFunctions.showToast("No item found please add to cart", context);
                }
            }
        });

    }

    private void hitUrlForAllData() {
        // When offline no request is queued and the loader is never shown, only the no-connection
        // dialog.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                // Request body is {"userid": <id>}; a failure to build it is only logged, and the
                // request is still sent.
                jsonObject.put("userid", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://shop-api.example/apiv1/getcartproduct", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopGETCARTDATA", String.valueOf(response));
                    ((HomePageActivity) context).customLoader(false);
                    try {
                        // Clearing first empties the list object the current adapter still holds,
                        // then the field is pointed at the newly parsed list.
                        addCartArrayList.clear();
                        addCartArrayList = ConversionHelper.getCARTDataList(response);
                        // An empty result shows "Total ₹0" and the empty-cart image; the server
                        // price below can still overwrite that total.
                        if (!(addCartArrayList.size() > 0)) {
                            tvTotal.setText("Total ₹0");
                            cart_empty.setVisibility(View.VISIBLE);
                        }
                        // When data.price is present it sets the total, for example "499" gives
                        // "Total ₹499"; a missing "data" object throws, is caught below, and
                        // leaves the old adapter in place.
                        JSONObject dataJson = response.getJSONObject("data");
                        if (!dataJson.isNull("price"))
                            tvTotal.setText("Total ₹" + dataJson.getString("price"));
                        // A new layout manager and adapter are built on every fetch, so the
                        // refresh after a delete rebuilds the whole list from the server answer.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                        recyclerAddCart.setLayoutManager(gridLayoutManager);
                        recyclerAddCart.hasFixedSize();
                        recyclerAddCart.setItemAnimator(new DefaultItemAnimator());
                        cartAdapter = new CartAdapter(context, addCartArrayList);
                        recyclerAddCart.setAdapter(cartAdapter);
                        cartAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    // The VolleyError text is shown as is, and the loader is hidden as in the
                    // success path.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The user:password string is Base64-encoded with NO_WRAP so the header value
                    // has no line break, then sent as HTTP Basic auth; the delete request builds
                    // the same header.
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + base64);
                    return params;
                }
            };
            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Binds each cart row and handles its delete tap; the list it holds is the fragment's
     * addCartArrayList at the time the adapter was created.
     */
    private class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {
        Context context;
        private List<DashboardModel> dashboardModelList;

        public CartAdapter(Context context, List<DashboardModel> dashboardModelList) {
            this.context = context;
            this.dashboardModelList = dashboardModelList;
        }

        @NonNull
        @Override
        public CartAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_addtocart, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CartAdapter.MyViewHolder holder, int position) {
            DashboardModel dashboardModel = dashboardModelList.get(position);
            holder.subjectName.setText(dashboardModel.getName());
            holder.subjectDesc.setText(dashboardModel.getShortDesc());
            // Shows the price including tax with a rupee prefix, while the footer total comes from
            // the server's data.price.
            holder.price.setText("₹" + dashboardModel.getPricewithtax());
            // Glide shows the placeholder drawable until the thumbnail loads.
            Glide.with(context).load(dashboardModel.getThumbUrl()).placeholder(R.drawable.new_analytics).into(holder.imgIcon);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server delete is sent first, then the row is removed locally without
                    // waiting for the answer; notifyItemRangeChanged rebinds the rows from that
                    // position on so their click listeners pick up their new positions.
                    hitUrlForAddToCart(dashboardModelList.get(position).getId());
                    dashboardModelList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, dashboardModelList.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so it drops by one right after each local delete.
            return dashboardModelList.size();
        }

        /**
         * Looks up the row's views once in the constructor so binding only sets values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView subjectName;
            private CustomTextView subjectDesc;
            private CustomTextView price;
            private ImageView imgIcon;
            private LinearLayout deleteIcon;
            private TextView mode;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                subjectName = itemView.findViewById(R.id.classBoardName);
                subjectDesc = itemView.findViewById(R.id.description);
                price = itemView.findViewById(R.id.price);
                imgIcon = itemView.findViewById(R.id.videoPlay);
                deleteIcon = itemView.findViewById(R.id.deleteIcon);
                mode = itemView.findViewById(R.id.mode);
            }
        }
    }

    /**
     * Sends {"userid", "productid"} to the delete endpoint for one product id; it reuses the
     * fragment's queue, context and user id.
     */
    private void hitUrlForAddToCart(String productId) {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {   jsonObject.put("userid", str_userID);
                    jsonObject.put("productid", productId);
            } catch (Exception e) { e.printStackTrace(); }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://shop-api.example/apiv1/deletecartproduct", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("DELATE_PRODUCT", String.valueOf(response));
                    ((HomePageActivity) context).customLoader(false);
                    try {
                        // Expects a "status" object holding a "status" string and a "message"
                        // object holding a "message" string; a missing one throws and is only
                        // logged.
                        JSONObject statusObject =response.getJSONObject("status");
                        JSONObject dataJson =response.getJSONObject("message");
                        // Status "1" means success, and the cart is then fetched again so the list
                        // and total match the server; either way the server message is shown.
                        if (statusObject.getString("status").equalsIgnoreCase("1")) {
                            hitUrlForAllData();
                            UtilFunctions.showToast(dataJson.getString("message"), context);
                        } else {
                            UtilFunctions.showToast(dataJson.getString("message"), context);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    // On a failed delete the row has already been removed locally, and only the
                    // error text is shown.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + base64);
                    return params;
                }
            };
            queue.add(jsonObjectRequest);

        } else {
            // As in the fetch, offline means no request and no loader, only the dialog.
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
