/*
 * Shows the signed-in user's wished products in a vertical RecyclerView and lets each row ask the
 * server to remove its product. onActivityCreated reads the user id from shared preferences,
 * creates one Volley queue and requests the list. Every request goes through post, which sends a
 * JSON body and shows HomePageActivity's loader until the reply arrives. A successful reply
 * replaces the whole list, rebuilds the adapter and toggles the empty message. A removal never
 * edits the rows locally: only a status of "1" triggers a fresh fetch. post casts the host to
 * HomePageActivity, so the fragment needs that activity as its host.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.drarolio.common.URLConstants;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's wish list (get_wishlist), opened from the drawer; each row can be removed
 * (del_wishlist), after which the list is fetched again.
 */
public class WishListFragment extends Fragment {
    /**
     * Set to the host activity in onActivityCreated and used for the queue, preferences, toasts,
     * Glide and the loader casts, so no request may run before it is set.
     */
    private Context context;
    /**
     * One queue per view set-up; both the list fetch and the removal are added to it.
     */
    private RequestQueue queue;
    private RecyclerView recyclerWishList;
    /**
     * Empty-state view, visible only while the last fetched list has zero rows.
     */
    private TextView noWishList;
    /**
     * Replaced by the stored "sharedPref_userID" value before the first request; post sends it as
     * user_id every time.
     */
    private String str_userID = "";
    /**
     * Replaced as a whole by each successful fetch and handed to a new adapter; rows are never
     * merged or edited in place.
     */
    private List<DashboardModel> wishList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wish_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout inflated in onCreateView, so the lookups below find fragment_wish_list's
        // children.
        View view = getView();
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        recyclerWishList = view.findViewById(R.id.recyclerWishList);
        noWishList = view.findViewById(R.id.no_wishlist);
        // The layout manager is set before any adapter arrives; without one the RecyclerView lays
        // out no rows.
        recyclerWishList.setLayoutManager(new LinearLayoutManager(context));
        // First fetch; later fetches happen only after a removal the server confirms.
        hitUrlForWishList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume so it comes back after another screen changed it;
        // other hosts are left alone.
        if (context instanceof HomePageActivity)
            ((HomePageActivity) context).toolbarTitle("Wish List", false);
    }

    private void hitUrlForWishList() {
        // A null product id makes post send only user_id.
        post(URLConstants.GET_WISHLIST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Whatever ConversionHelper parses from the reply becomes the list; zero rows
                // shows the empty message and an adapter with no rows.
                wishList = ConversionHelper.getCoursesList(response);
                noWishList.setVisibility(wishList.isEmpty() ? View.VISIBLE : View.GONE);
                // A new adapter is attached on each fetch instead of notifying the old one.
                recyclerWishList.setAdapter(new WishListAdapter(wishList));
            }
        });
    }

    private void hitUrlForRemove(String productId) {
        // Same request path as the fetch, now with product_id set, so the body carries both ids.
        post(URLConstants.DELETE_WISHLIST, productId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The text is nested as message.message and is shown whether or not the
                    // removal worked. A missing key throws before the status check, and then
                    // nothing is refetched.
                    UtilFunctions.showToast(response.getJSONObject("message").getString("message"), context);
                    // Status is compared as the string "1". Any other status leaves the rows as
                    // they were, including the one the user tapped.
                    if (response.getJSONObject("status").getString("status").equals("1")) {
                        hitUrlForWishList();
                    }
                } catch (Exception e) {
                    // Malformed replies are only logged; the loader was already hidden by post.
                    e.printStackTrace();
                }
            }
        });
    }

    /** Posts the user's id (and the product's, when given) to the endpoint, with the loader shown meanwhile. */
    private void post(String endpoint, String productId, final Response.Listener<JSONObject> listener) {
        // When offline, only the no-connection dialog is shown. No request is queued, the loader
        // never appears and the caller's listener never runs.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            // The body is JSON, not form fields, e.g. {"user_id": …, "product_id": …}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userID);
                // A removal passes an id; the list fetch passes null.
                if (productId != null) {
                    jsonObject.put("product_id", productId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The endpoint name is appended to BASEURL, e.g. BASEURL + GET_WISHLIST for the fetch.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    URLConstants.BASEURL + endpoint, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((HomePageActivity) context).customLoader(false);
                    // The loader is hidden before the caller's listener runs, so a listener that
                    // posts again (a removal followed by a fetch) shows it anew.
                    listener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    // Network and HTTP errors appear only as a toast of the error's text. The
                    // caller's listener is not called, so the rows stay as they were.
                    UtilFunctions.showToast(error.toString(), context);
                }
            });
            // Volley delivers both callbacks on the main thread, so they can touch views directly.
            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Holds the list it is given by reference and only reads it.
     */
    private class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.MyViewHolder> {
        private final List<DashboardModel> items;

        WishListAdapter(List<DashboardModel> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wishlist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Captured as final so the click handler removes the product of the row bound here.
            final DashboardModel item = items.get(position);
            holder.name.setText(item.getName());
            // The rupee sign is prefixed to the price text, e.g. 3999 becomes "₹3999".
            holder.price.setText("₹" + item.getPricewithtax());
            // The placeholder drawable stays until Glide has loaded the thumbnail.
            Glide.with(context).load(item.getThumbUrl()).placeholder(R.drawable.new_analytics).into(holder.image);
            // The listener is replaced on each bind, so a recycled holder cannot remove a
            // previously shown row's product.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row stays on screen until the refetch that follows a status "1" reply.
                    hitUrlForRemove(item.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the four row views once per holder instead of on every bind.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private final CustomTextView name;
            private final CustomTextView price;
            private final ImageView image;
            private final LinearLayout remove;

            MyViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.wishName);
                price = itemView.findViewById(R.id.wishPrice);
                image = itemView.findViewById(R.id.wishImage);
                remove = itemView.findViewById(R.id.wishRemove);
            }
        }
    }
}
