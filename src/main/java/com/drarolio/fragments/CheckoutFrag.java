/*
 * Shows a user's checkout summary, lets them apply or remove a coupon and choose whether to spend
 * their wallet balance, then hands the chosen values to the address step. Once the view exists,
 * initViews binds the widgets and listeners, and hitUrlForAllData posts the user id to the
 * checkout endpoint and fills in the totals. Applying or removing a coupon posts to its own
 * endpoint and then reloads the checkout data, so the totals shown afterwards come from a fresh
 * load. The fields total, total_two, wallet, price, strPaybleAmount and checkedFlag hold the last
 * loaded values, and the order button forwards them to AddressFrag.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.CheckoutModel;
import com.drarolio.beans.PromoModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomButton;
import com.drarolio.views.CustomEditText;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutFrag extends Fragment {
    private CustomTextView totalProduct,totalPrice,paybalAmount,discountAmount,finalGrandTotal,txtCupan,txtCupanRmove;
    /**
     * userId comes from the fragment arguments and drives each checkout load. str_userID is read
     * from shared preferences; it is sent with the coupon calls and passed on to AddressFrag.
     */
    private String userId, str_userID = "";
    private AppCompatCheckBox walletAmount;
    private CustomButton placeOrderButton, applyPromoBtn;
    private Context context;
    private RequestQueue queue;
    private List<CheckoutModel> checkoutModelList = new ArrayList<>();
    private List<PromoModel> promoModelList = new ArrayList<>();
    private List<PromoModel> promoREMOVEModelList = new ArrayList<>();
    /**
     * total and total_two both hold the last loaded grand total, and wallet is the parsed wallet
     * balance. grandAmount is total minus wallet and is shown only while the wallet box is
     * checked: a grand total of 500 and a wallet of 120 give 380.
     */
    private int total_two,total,wallet,grandAmount;
    /**
     * These values are forwarded to AddressFrag and stay empty strings until the first checkout
     * load succeeds.
     */
    private String checkedFlag="",price="",strPaybleAmount="",strWallet="";
    private ImageView rmoveIcon;
    private CustomEditText etPromocode;
    /**
     * Holds the status string of the last coupon response, or null when it could not be read.
     */
    private String staus;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_checkout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are looked up here rather than in onCreateView because getView() only returns
        // the view after onCreateView has returned it.
        initViews(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof check keeps the title call from failing when another activity hosts the
        // fragment.
        if (context instanceof HomePageActivity)
            ((HomePageActivity) context).toolbarTitle("Checkout", false);
    }

    private void initViews(View v) {
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        // The caller must supply an arguments bundle; without one getArguments() returns null and
        // this line throws.
        userId = getArguments().getString("UserId");
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        totalProduct = (CustomTextView) v.findViewById(R.id.total_product);
        totalPrice = (CustomTextView) v.findViewById(R.id.totalPrice);
        paybalAmount = (CustomTextView) v.findViewById(R.id.grandTOtal);
        discountAmount = (CustomTextView) v.findViewById(R.id.discountAmont);
        finalGrandTotal = (CustomTextView) v.findViewById(R.id.finalGrandTotal);
        walletAmount = (AppCompatCheckBox) v.findViewById(R.id.check_condition);
        etPromocode = (CustomEditText) v.findViewById(R.id.edt_promo);
        applyPromoBtn = (CustomButton) v.findViewById(R.id.applyPromoBtn);
        txtCupan = (CustomTextView) v.findViewById(R.id.txtCupan);
        txtCupanRmove = (CustomTextView) v.findViewById(R.id.txtCupanRmove);
        rmoveIcon = (ImageView) v.findViewById(R.id.rmoveIcon);
        placeOrderButton = (CustomButton) v.findViewById(R.id.placeOrderButton);
        // Forwards the values from the most recent load, so tapping before any load completes
        // passes empty strings and a wallet of 0.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressFrag addressFrag = new AddressFrag();
                Bundle args = new Bundle();
                args.putString("UserId",str_userID);
                args.putString("checkedFlag",checkedFlag);
                args.putString("strPaybleAmount",strPaybleAmount);
                // Built from the parsed int rather than strWallet, so it stays 0 until a load has
                // parsed a wallet value.
                args.putString("strWallet",String.valueOf(wallet));
                args.putString("price",price);
                addressFrag.setArguments(args);
                if (context instanceof HomePageActivity)
                    ((HomePageActivity) context).replaceFragMain(addressFrag, true);
            }
        });

        applyPromoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Trimmed only for this check; the request reads the field again without
                 // trimming.
                 String cupanCode = etPromocode.getText().toString().trim();
                // An empty or all-space entry shows a toast and sends nothing.
                if (cupanCode.isEmpty() && cupanCode.equalsIgnoreCase("")){
                    Toast.makeText(context, "Please Enter Cupan Code", Toast.LENGTH_SHORT).show();
                }else{
                    hitUrlForPromoCOde();
                }
            }});

        // Removal sends whatever code is still in the field, which holds the applied coupon
        // because the field was disabled after a successful apply.
        rmoveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitUrlForRemovePromoCOde();
            }
        });

        // The first load runs as soon as the widgets and listeners are set up.
        hitUrlForAllData(userId);
    }

    /**
     * Posts {"userid": userId} to the checkout endpoint behind a spinner the user cannot cancel.
     * On success it writes the totals to the views and to the fields the order button reads. With
     * no connection it shows the no-connection dialog and sends nothing.
     */
    private void hitUrlForAllData(String userId) {
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/apiv1/checkout", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed first in both callbacks because the user cannot
                    // cancel it.
                    progress.dismiss();
                    try {
                        checkoutModelList = ConversionHelper.getCheckoutList(response);
                        // Each entry overwrites the same views and fields, so if there are several
                        // entries, the last one's values are what remain shown and stored.
                        for (int i = 0; i < checkoutModelList.size(); i++) {
                            CheckoutModel cartModel = checkoutModelList.get(i);
                            totalProduct.setText(cartModel.getTotalProduct());
                            totalPrice.setText(cartModel.getTotalPrice());
                            paybalAmount.setText(cartModel.getGrandTotal());
                            discountAmount.setText(cartModel.getDiscount());
                            walletAmount.setText("₹ "+cartModel.getWallet());
                            finalGrandTotal.setText(" ₹ "+cartModel.getGrandTotal());
                            price = cartModel.getTotalPrice();
                            // parseInt throws for a total that is not a whole number, such as
                            // "499.50". The catch below then ends this pass, and fields later in
                            // the loop keep their previous values.
                            total_two = Integer.parseInt(cartModel.getGrandTotal());
                            total = Integer.parseInt(cartModel.getGrandTotal());
                            wallet = Integer.parseInt(cartModel.getWallet());
                            strWallet =cartModel.getWallet();
                            strPaybleAmount=cartModel.getGrandTotal();
                            // Applies the wallet when the box is still checked from an earlier
                            // load, for example after a coupon reload, because the listener below
                            // fires only on later changes.
                            if (walletAmount.isChecked()){
                                grandAmount = total - wallet;
                                finalGrandTotal.setText(" ₹ "+grandAmount);
                            }
                            // Each load replaces the earlier listener. The handler reads total and
                            // wallet when it fires, so it uses the latest loaded values.
                            walletAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // Example: with a total of 500 and a wallet of 120, the
                                        // view shows ₹ 380 and the wallet is marked as used.
                                        grandAmount = total - wallet;
                                        finalGrandTotal.setText(" ₹ "+ grandAmount);
                                        checkedFlag = "yes";
                                    } else {
                                        // Unchecking shows the grand total again.
                                        finalGrandTotal.setText(" ₹ "+total_two);
                                        checkedFlag = "no";
                                    }
                                }
                            });
                            // Follows the box after every load; a toggle by the user sets it too.
                            checkedFlag = walletAmount.isChecked() ? "yes" : "no";
                        }
                    } catch (Exception e) {
                        // Parsing and number errors are only logged, and the views keep whatever
                        // was already written.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Network and HTTP errors are shown as the raw VolleyError text.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Authorization", auth);
                    return headerMap;
                }
            };
            // Volley delivers both callbacks on the main thread, which is why they can update
            // views directly.
            queue.add(objectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Sends str_userID and the coupon text to the apply endpoint while the activity's loader
     * shows. It updates the coupon widgets from the nested status value, then reloads the checkout
     * totals.
     */
    private void hitUrlForPromoCOde() {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
                // Sent without trimming, unlike the value checked by the apply button.
                jsonObject.put("couponcode", etPromocode.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/apiv1/applycoupon", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((HomePageActivity) context).customLoader(false);
                    promoModelList = ConversionHelper.applyPromoCode(response);
                    try {
                        // The status is read from response.status.status. A missing key, or a
                        // value that is not an object, sets staus to null so neither branch below
                        // runs.
                        JSONObject    data = response.getJSONObject("status");
                        staus = data.getString("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        staus = null;
                    }
                    // "0" marks an unknown code: the error text shows and the remove icon hides.
                    // "1" locks the field and shows the applied-coupon text and the remove icon.
                    // Any other value leaves the widgets as they were.
                    if ("0".equals(staus)) {
                        rmoveIcon.setVisibility(View.GONE);
                        txtCupanRmove.setVisibility(View.VISIBLE);
                        txtCupanRmove.setText("Invalid coupon code..");
                    }
                    else if ("1".equals(staus)) {
                        etPromocode.setEnabled(false);
                        txtCupan.setVisibility(View.VISIBLE);
                        rmoveIcon.setVisibility(View.VISIBLE);
                        txtCupanRmove.setVisibility(View.GONE);
                    }

                    // The reload runs for every status, so the displayed totals match the server
                    // after each attempt.
                    hitUrlForAllData(userId);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Authorization", auth);
                    return headerMap;
                }
            };
            queue.add(objectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Mirrors the apply call against the remove endpoint, then unlocks and clears the field and
     * reloads the totals.
     */
    private void hitUrlForRemovePromoCOde() {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
                jsonObject.put("couponcode", etPromocode.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/apiv1/removecoupon", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((HomePageActivity) context).customLoader(false);
                    promoREMOVEModelList = ConversionHelper.applyPromoCode(response);
                    // The widgets reset only after a successful response; on an error the coupon
                    // still shows as applied.
                    hitUrlForAllData(userId);
                    etPromocode.setEnabled(true);
                    txtCupanRmove.setVisibility(View.VISIBLE);
                    rmoveIcon.setVisibility(View.GONE);
                    txtCupan.setVisibility(View.GONE);
                    // The field is cleared last, after the request that needed the code has
                    // completed.
                    etPromocode.getText().clear();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Authorization", auth);
                    return headerMap;
                }
            };
            queue.add(objectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
