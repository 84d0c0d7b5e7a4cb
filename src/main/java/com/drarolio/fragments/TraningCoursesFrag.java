/*
 * Shows a one-column list of courses fetched for the stored user ID, and lets each row open a
 * detail screen, pick a delivery mode, add the course to the cart, or toggle a wishlist flag.
 * onActivityCreated calls initViews, which creates the Volley queue, sets context, reads the user
 * ID and then posts the course request; a successful response builds a new adapter. The adapter's
 * click handlers call back into the fragment's request methods, which all share the queue, context
 * and user ID fields, so initViews must run before any row is clicked. Every request carries the
 * same Basic Authorization header, built in getHeaders. A successful wishlist removal reloads the
 * whole list, and a successful add-to-cart swaps in AddToCartFrag.
 */
package com.drarolio.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;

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
import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.activities.DashDetailActivity;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.DashboardModel;
import com.drarolio.beans.Product_type;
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

public class TraningCoursesFrag extends Fragment {

    /**
     * Set in initViews to the host activity; the request callbacks cast it to HomePageActivity, so
     * those paths throw ClassCastException under any other host.
     */
    private Context context;
    private DashboardAdapter dashboardAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced outright by each successful courses response, never appended to.
     */
    private List<DashboardModel> dashboardModelList = new ArrayList<>();
    /**
     * Empty until initViews reads the preference; every request body then sends it, as user_id or
     * userid.
     */
    private String str_userID ="";
    /**
     * Created once per initViews call and shared by all four request methods.
     */
    private  RequestQueue queue;

    @Override
    public void onResume() {
        // Runs on every resume, so the toolbar title is reset to "Courses" each time the user
        // comes back. The instanceof check skips the call under any other host activity.
        super.onResume();
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Courses",false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout, and each call starts a fresh course request.
        initViews(getView());

    }



    private void initViews(View view) {
        // The assignment inside the argument sets context before the preference read and the
        // requests that depend on it.
        queue= Volley.newRequestQueue(context=getActivity());
        str_userID =SharedPrefManager.getPreferences(context, "sharedPref_userID");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Called last because the response handler needs recyclerView to be looked up already.
        hitUrlForAllData();
    }

    private void hitUrlForAllData() {
        // When offline, only the no-connection dialog is shown and the list keeps whatever it
        // displayed before.
        if (DialogUtil.checkInternetConnection(context)){
            ((HomePageActivity) context).customLoader(true);
            // The body is {"user_id": <stored id>}; if put fails, the exception is only printed
            // and the request is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userID);
                Log.d("jsonhjfgashjb", String.valueOf(jsonObject));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Volley delivers both listeners on the main thread, so they can touch views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/courses", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("resopDashBoard", String.valueOf(response));
                            ((HomePageActivity) context).customLoader(false);
                            // The loader is hidden before parsing, so it also goes away when
                            // parsing throws.
                            try {
                                // Whatever list getCoursesList returns becomes the field and is
                                // also handed to the new adapter.
                                dashboardModelList = ConversionHelper.getCoursesList(response);
                                // A span count of 1 makes the grid lay items out as a single
                                // vertical column.
                                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.hasFixedSize();
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                // A new adapter is built on each response, so every row's click
                                // handlers are bound against the latest list.
                                dashboardAdapter = new DashboardAdapter(context, dashboardModelList);
                                recyclerView.setAdapter(dashboardAdapter);
                                dashboardAdapter.notifyDataSetChanged();
                            }
                            catch (Exception e) {
                                // If parsing or view setup throws, the exception is only printed
                                // and the previous adapter, if any, stays on screen.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // On failure the loader is hidden and no message is shown.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                }
            })
            {
                // Volley calls this for each attempt. The fixed user and password are joined as
                // "user:password" and Base64-encoded with NO_WRAP, so no newline ends up inside
                // the header value.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", auth);
                    return params;
                }
            };
            // The first attempt waits 60000 ms and there is one retry. The retry's timeout grows
            // by 60000 × 1.0 to 120000 ms, so a dead server takes about three minutes to reach
            // onErrorResponse.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            // The other three requests keep Volley's default retry policy because none of them
            // sets one.
            queue.add(jsonObjectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * An inner, non-static class, so it can call startActivity, getResources and the fragment's
     * request methods that share the fragment's queue and user ID.
     */
    private  class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {
        String price_data;
        /**
         * language and price are overwritten on every bind, so they hold the values of the row
         * bound most recently, not any particular row.
         */
        private String productId,language="",price="";
        private List<DashboardModel> dashboardModelList;
        String[] list = {"Online","Pen Drive","Google Drive"};
        Context context;

        /**
         * Keeps the passed list object itself, so the fragment field and the adapter refer to the
         * same list until the next response replaces the field.
         */
        public DashboardAdapter(Context context, List<DashboardModel> dashboardModelList) {
            this.context= context;
            this.productId=productId;
            this.dashboardModelList = dashboardModelList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder inflates item_dashboard, and RecyclerView recycles these holders
            // across positions.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final DashboardModel dashboardModel = dashboardModelList.get(position);
            List<String> items = new ArrayList<String>();
            // The struck-through text starts from getDiscountedPrice. Once the spinner reports a
            // selection, the listener below overwrites it with that mode's MRP.
            SpannableString spanString = new SpannableString("₹"+dashboardModel.getDiscountedPrice());
            // The span covers the whole string, so for "₹500" characters 0 to 4 are all struck
            // through.
            spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), 0);
            holder.crossPrice.setText(spanString);
           // Declared final so the spinner listener can index into it by the selected position.
           final ArrayList<Product_type> product_types = dashboardModel.getProduct_types();
            holder.subjectName.setText(dashboardModel.getName());
            holder.subjectDesc.setText(dashboardModel.getShortDesc());
            holder.price.setText("₹"+dashboardModel.getPricewithtax());
            holder.offPrice.setText(dashboardModel.getOffPrice() +" % off" );
            holder.noChapter.setText(dashboardModel.getChapters() +" Chapters");
            holder.videoDuration.setText(dashboardModel.getDuration());
            holder.subjectName.setText(dashboardModel.getName());
            // parseFloat turns a rating such as "4.5" into four and a half stars. It throws on a
            // non-numeric rating and on a null one.
            holder.rating.setRating(Float.parseFloat(dashboardModel.getRating()));
            holder.ratintTxt.setText(dashboardModel.getRating()+" Rating");
            // "Purchased" shows stip_img and "Not Purchased" hides it. Any other value leaves the
            // visibility a recycled holder had before.
            if (dashboardModel.getPurched().equalsIgnoreCase("Purchased")){
                holder.stip_img.setVisibility(View.VISIBLE);
            }
            else if (dashboardModel.getPurched().equalsIgnoreCase("Not Purchased")){
                holder.stip_img.setVisibility(View.GONE);
            }
            language=dashboardModel.getLanguage();
            price=dashboardModel.getPricewithtax();

            // Glide shows analyst_programe until the thumbnail at getThumbUrl finishes loading
            // into imgIcon.
            Glide.with(context).load(dashboardModel.getThumbUrl()).
                    placeholder(R.drawable.analyst_programe).
                    into(holder.imgIcon);

            holder.layoutClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens DashDetailActivity and passes only the row's id, under the ID_PRO key.
                    Intent intent=new Intent(context,DashDetailActivity.class);
                    intent.putExtra("ID_PRO",dashboardModel.getId());
                    startActivity(intent);

                }
            });

            dashboardModelList.get(position).getOnline();
            dashboardModelList.get(position).getPen_drive();
            dashboardModelList.get(position).getGoogle_drive();

            // Builds one spinner entry per product type, labelled by getMode_d, in the same order
            // as product_types. With an empty list no selection is reported, so the prices keep
            // the model values and layoutAddToCart keeps its previous tag, which is null for a new
            // holder.
            for (int i = 0; i < product_types.size(); i++) {
                items.add(product_types.get(i).getMode_d());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
           adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Tints the spinner background with darkBtnColor; SRC_ATOP keeps the drawable's shape
            // and recolours only its visible pixels.
            holder.spinner.getBackground().setColorFilter(getResources().getColor(R.color.darkBtnColor), PorterDuff.Mode.SRC_ATOP);

            // The listener is registered before setAdapter, so when the spinner reports its
            // initial item 0 the row switches to product type 0's prices and mode.
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {


                    // Index i is valid for product_types because the spinner items were built from
                    // it in the same order.
                    SpannableString spanString = new SpannableString("₹"+product_types.get(i).getMrp());
                    spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), 0);
                    holder.crossPrice.setText(spanString);
                    holder.offPrice.setText(product_types.get(i).getDiscount() +" % off");
                    holder.price.setText("₹"+product_types.get(i).getPrice());
                    holder.mode.setText(product_types.get(i).getMode_text());
                    // The mode is stored in the button's tag, and the add-to-cart click reads it
                    // back as the producttype value.
                    holder.layoutAddToCart.setTag(product_types.get(i).getMode());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.spinner.setAdapter(adapter);

            holder.layoutAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount is taken from the price text on screen with the rupee sign
                    // removed, so "₹1200" is sent as "1200" for whichever mode is currently
                    // selected.
                    hitUrlForAddToCart(dashboardModelList.get(position).getId(), ""+holder.price.getText().toString().replace("₹",""),dashboardModelList.get(position).getLanguage(),(String) v.getTag());
                }
            });
            // A wish value of "1" shows the filled wishlist layout; any other value shows the
            // outline one.
            if (dashboardModel.getWish().equalsIgnoreCase("1")) {
                holder.layoutOutlineWish.setVisibility(View.GONE);
                holder.layoutGoneWish.setVisibility(View.VISIBLE);
            }
            else  {
                holder.layoutOutlineWish.setVisibility(View.VISIBLE);
                holder.layoutGoneWish.setVisibility(View.GONE);
            }

            // The layouts are flipped before the request is sent, and nothing switches them back
            // if the request fails.
            holder.layoutOutlineWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.layoutOutlineWish.setVisibility(View.GONE);
                    holder.layoutGoneWish.setVisibility(View.VISIBLE);
                    // position is captured at bind time, so the id comes from the list entry this
                    // holder was bound to.
                    hitUrlForWish(dashboardModelList.get(position).getId());
                }
            });

            holder.layoutGoneWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.layoutGoneWish.setVisibility(View.GONE);
                    holder.layoutOutlineWish.setVisibility(View.VISIBLE);
                   // When removal succeeds, hitUrlForDELETEwishList reloads the whole list, which
                   // rebuilds every row from the server's data.
                   hitUrlForDELETEwishList(dashboardModelList.get(position).getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list reference, which the constructor set.
            return dashboardModelList.size();
        }

        /**
         * Looks up the row's views once per inflated item, so binding reuses them instead of
         * searching the view tree each time.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgIcon;
            private CardView layoutClicked;
            private LinearLayout layoutAddToCart,layoutOutlineWish,layoutGoneWish;

            private CustomTextView subjectName,subjectDesc,price,ratintTxt, offPrice,purchaseStatus,videoDuration,mode,noChapter;
            private RatingBar rating;
            private ImageView stip_img;
            private Spinner spinner;
            private LinearLayout layoutWishList;
            private CustomTextView crossPrice;



            public MyViewHolder(View view) {
                super(view);
                mode = view.findViewById(R.id.mode);
                subjectName = view.findViewById(R.id.classBoardName);
                subjectDesc = view.findViewById(R.id.description);
                price = view.findViewById(R.id.price);
                 crossPrice = view.findViewById(R.id.cross_price);
                 offPrice = view.findViewById(R.id.off_price);
                 noChapter = view.findViewById(R.id.nuber_chpter);
                 videoDuration = view.findViewById(R.id.vidioDuration);
                rating = view.findViewById(R.id.review_star);
                ratintTxt = view.findViewById(R.id.rating_txt);
                imgIcon = view.findViewById(R.id.videoPlay);
                stip_img = view.findViewById(R.id.stip_img);
                layoutClicked = view.findViewById(R.id.newlayoutClicked);
                layoutAddToCart = view.findViewById(R.id.addToCart);
                spinner = view.findViewById(R.id.spinner);
                layoutOutlineWish = view.findViewById(R.id.layoutOutlineWish);
                layoutGoneWish=view.findViewById(R.id.layoutGoneWish);



            }
        }

        }
    /**
     * Posts user_id and product_id to add_wishlist. The reply is read as
     * {"status":{"status":...},"message":{"message":...}}, and the inner message is shown as a
     * toast. If a key is missing, a JSONException is caught and printed and no toast appears.
     */
    private void hitUrlForWish(final String productId) {
        if (DialogUtil.checkInternetConnection(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id",str_userID);
                jsonObject.put("product_id", productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/add_wishlist", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("RESPONCEWISHLIST", String.valueOf(response));
                    try {

                        // getJSONObject throws if "status" is absent or is not an object, which
                        // skips the toast.
                        JSONObject status_obj = response.getJSONObject("status");
                        String status = status_obj.getString("status");

                        JSONObject status_msg = response.getJSONObject("message");
                        if (status.equalsIgnoreCase("1")) {
                            UtilFunctions.showToast(status_msg.getString("message"), context);
                        }
                        else {
                             UtilFunctions.showToast(status_msg.getString("message"), context);
                        }


                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The toast shows the VolleyError's toString text, which includes its class
                    // name.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", auth);
                    return params;
                }
            };
            // No loader or progress dialog is shown while this request runs.
            queue.add(jsObjRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Takes the same body and reply shape as hitUrlForWish, but posts to del_wishlist. Status "1"
     * also triggers a full course reload, which resets the loader, the adapter and every row's
     * wishlist state.
     */
    private void hitUrlForDELETEwishList(final String productId) {
        if (DialogUtil.checkInternetConnection(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id",str_userID);
                jsonObject.put("product_id", productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/del_wishlist", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("DELATE_WISHLIST", String.valueOf(response));
                    try {

                        JSONObject status_obj = response.getJSONObject("status");
                        String status = status_obj.getString("status");
                        JSONObject status_msg = response.getJSONObject("message");
                        if (status.equalsIgnoreCase("1")) {
                            // The reload starts before the toast is shown; both run on the main
                            // thread in this callback.
                            hitUrlForAllData();
                            UtilFunctions.showToast(status_msg.getString("message"), context);
                        }
                        else {
                            UtilFunctions.showToast(status_msg.getString("message"), context);
                        }


                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", auth);
                    return params;
                }
            };
            queue.add(jsObjRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * The four arguments come from the clicked row: id, on-screen price, language and the selected
     * mode tag. They are sent under userid, productid, languagename, producttype and price, keys
     * that differ from the other requests.
     */
    private void hitUrlForAddToCart(final String productId, final String amount, final String language, String tag) {
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog pd = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pd.setMessage("Loading !! Please wait...");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setIndeterminate(true);
            // Back cannot close the dialog because it is not cancelable, so only the two callbacks
            // below dismiss it.
            pd.setCancelable(false);
            pd.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid",str_userID);
                jsonObject.put("productid", productId);
                jsonObject.put("languagename", language);
                jsonObject.put("producttype", tag);
                jsonObject.put("price", amount);
                Log.d("lkjfghn", String.valueOf(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/addtocart", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopADDTOCART", String.valueOf(response));
                    // Dismissed before parsing so the dialog is closed even if the reply is
                    // malformed.
                    pd.dismiss();

                    try {

                        JSONObject status_obj = response.getJSONObject("status");
                        String status = status_obj.getString("status");
                        JSONObject status_msg = response.getJSONObject("message");
                        // On status "1" the host replaces its main fragment with a new
                        // AddToCartFrag, passing true, and then shows the server message.
                        if (status.equalsIgnoreCase("1")) {
                            ((HomePageActivity) context).replaceFragMain(new AddToCartFrag(), true);
                            UtilFunctions.showToast(status_msg.getString("message"), context);
                        }
                        else {
                            UtilFunctions.showToast(status_msg.getString("message"), context);
                        }


                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path also dismisses the dialog, so every completed request leaves
                    // the screen usable.
                    pd.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", auth);
                    return params;
                }
            };
            // Uses Volley's default retry policy, unlike the course list request.
            queue.add(jsObjRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
