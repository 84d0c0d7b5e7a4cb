/*
 * Shows a payment-method chooser and starts the Instamojo payment flow. After the activity is
 * created, initViews reads the user and address ids from the arguments, builds a Volley queue and
 * sends two GET requests whose replies show or hide the Instamojo and Google Pay cards. Tapping a
 * method icon records the choice in flag and moves the highlight. Continue then branches on flag,
 * and only the Instamojo branch posts to the server and opens the returned URL in
 * PaymentWebViewActivity. The request methods cast the context to HomePageActivity for the loader,
 * so they expect to run inside that activity.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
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
import com.drarolio.activities.PaymentWebViewActivity;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomButton;
import com.drarolio.views.CustomTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentFrag extends Fragment {

    /**
     * Set in initViews and used by every request, toast and loader call, so it is null until
     * initViews has run.
     */
    private Context context;
    private String str_userID = "";
    /**
     * One queue serves all three requests and is created in initViews before any of them is sent.
     */
    private RequestQueue queue;
    private String Add_Id;
    /**
     * Key of the chosen gateway: "instamojo", "paytm" or "paypal". It stays empty until an icon is
     * tapped, and Continue refuses an empty value.
     */
    private String flag = "";
    private String checkedFlag = "";
    private CustomButton btnContinue;
    private CustomTextView txtGooglePay;
    private ImageView insatMozo;
    private ImageView payTm;
    private ImageView payPal;
    private ImageView imgInsta;
    private ImageView imgPaytm;
    private ImageView imgPayPal;
    private RelativeLayout layoutPaytm;
    private RelativeLayout layoutPaypal;
    private CardView layoutInsta;
    private CardView layoutGooglePay;
    private String price = "";
    private String wallet;

    public PaymentFrag() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only HomePageActivity offers toolbarTitle, so the instanceof check keeps other hosts
        // from throwing ClassCastException.
        if (getActivity() instanceof HomePageActivity)
            ((HomePageActivity) getActivity()).toolbarTitle("Payment", false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initViews(getView());
    }

    private void initViews(View view) {
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws. A missing key just yields null.
        str_userID = getArguments().getString("UserId");
        Add_Id = getArguments().getString("ADDRESS_ID");
        checkedFlag = getArguments().getString("checkedFlag");
        price = getArguments().getString("price");
        // context is assigned inside this call. The request methods below read both context and
        // queue, so this must run before them.
        queue = Volley.newRequestQueue(context = getActivity());
        layoutInsta = view.findViewById(R.id.layputInstampzo);
        layoutPaytm = view.findViewById(R.id.layputPaytm);
        layoutPaypal = view.findViewById(R.id.layputPaypal);
        layoutGooglePay = view.findViewById(R.id.layoutGooglePay);
        txtGooglePay = view.findViewById(R.id.txtGooglePay);
        insatMozo = view.findViewById(R.id.instamozo);
        payTm = view.findViewById(R.id.paytm);
        payPal = view.findViewById(R.id.paypal);

        imgInsta = view.findViewById(R.id.imgInsta);
        imgPaytm = view.findViewById(R.id.imgpaytm);
        imgPayPal = view.findViewById(R.id.imgPaypal);
        btnContinue = view.findViewById(R.id.btnContinue);
        // Both calls only enqueue requests. Their replies arrive later on the main thread and
        // change card visibility after the listeners below are already set.
        hitUrlPAYMENT_GATEWAY_STATUS_LINK();
        hitUrlForGooglePay();
        // The three icon listeners follow one pattern: show their own tick and hide the other two,
        // set flag, give their own row the outlined drawable and reset the other two rows to a
        // flat colour. A change to one listener must be mirrored in the others.
        insatMozo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgInsta.setVisibility(View.VISIBLE);
                imgPaytm.setVisibility(View.GONE);
                imgPayPal.setVisibility(View.GONE);
                flag = "instamojo";
                layoutInsta.setBackground(getActivity().getDrawable(R.drawable.payment_bg_line));
                layoutPaytm.setBackgroundColor(Color.parseColor("#E2E2E2"));
                layoutPaypal.setBackgroundColor(Color.parseColor("#E2E2E2"));


            }
        });
        payTm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgInsta.setVisibility(View.GONE);
                imgPaytm.setVisibility(View.VISIBLE);
                imgPayPal.setVisibility(View.GONE);
                flag = "paytm";
                layoutPaytm.setBackground(getActivity().getDrawable(R.drawable.payment_bg_line));
                layoutInsta.setBackgroundColor(Color.parseColor("#E2E2E2"));
                layoutPaypal.setBackgroundColor(Color.parseColor("#E2E2E2"));

            }
        });
        payPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgInsta.setVisibility(View.GONE);
                imgPaytm.setVisibility(View.GONE);
                imgPayPal.setVisibility(View.VISIBLE);
                flag = "paypal";
                layoutPaypal.setBackground(getActivity().getDrawable(R.drawable.payment_bg_line));
                layoutInsta.setBackgroundColor(Color.parseColor("#E2E2E2"));
                layoutPaytm.setBackgroundColor(Color.parseColor("#E2E2E2"));

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // equalsIgnoreCase is used, so case does not matter, although the listeners always
                // store lower-case keys.
                if (!flag.equalsIgnoreCase("")) {

                    if (flag.equalsIgnoreCase("instamojo")) {

                        // flag already holds "instamojo" here and is sent as payment_method.
                        hitUrlForInstaPayment();

                    } else if (flag.equalsIgnoreCase("paytm")) {

                        // Paytm is selectable but has no action yet

                    } else if (flag.equalsIgnoreCase("paypal")) {
                        UtilFunctions.showToast("Under Developoment", context);

                    }

                } else {
                    // Reached only while no icon has been tapped since the fragment was created.
                    UtilFunctions.showToast("Please Select one payment gateway..", context);
                }

            }
        });


    }


    private void hitUrlForInstaPayment() {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            // The body carries the user id, the chosen method and the shipping address id taken
            // from the arguments.
            JSONObject jsonObject = new JSONObject();
            // If a put fails, the exception is only printed and the request still goes out with
            // whatever fields were added before it.
            try {
                jsonObject.put("userid", str_userID);
                jsonObject.put("payment_method", flag);
                jsonObject.put("s_address", Add_Id);

                // Wallet use is always requested as "yes"; the body has no field for the amount.
                jsonObject.put("usewallet", "yes");

                Log.d("kljhfgn", String.valueOf(jsonObject));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // JsonObjectRequest sends jsonObject as the JSON body of the POST and parses the reply
            // as a JSONObject.
            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
                    Request.Method.POST, "https://admin.api-host.example/apiv1/makepayment",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("resrInstaMozoPayment", String.valueOf(response));
                            ((HomePageActivity) context).customLoader(false);
                            try {
                                JSONObject statusObj = response.getJSONObject("status");
                                // Only a nested status of "1" continues. Any other value ends
                                // silently, with the loader already hidden.
                                if (statusObj.getString("status").equalsIgnoreCase("1")) {
                                    JSONObject dataObject = response.getJSONObject("data");


                                    Intent intent = new Intent(context, PaymentWebViewActivity.class);
                                    // The redirect URL is passed under the key "url_data", which
                                    // PaymentWebViewActivity must read with the same key.
                                    intent.putExtra("url_data", dataObject.getString("redirect_long_url"));

                                    Log.d("lkhfujkdojt", String.valueOf(dataObject));
                                    startActivity(intent);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((HomePageActivity) context).customLoader(false);
                            UtilFunctions.showToast(error.toString(), context);
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The header value is Basic followed by the Base64 of "user:password". For
                    // example, the credentials "a:b" encode to "YTpi", giving "Basic YTpi".
                    // getBytes() uses the platform default charset.
                    final String creds = String.format("%s:%s", "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                    final byte[] userpass = creds.getBytes();

                    // NO_WRAP stops a trailing newline from being added, which would corrupt the
                    // header value.
                    final String auth = Base64.encodeToString(userpass, Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authorization", "Basic " + auth);
                    return params;
                }
            };
            // Adding the request to the queue is what sends it. The listeners above run on the
            // main thread when the reply arrives.
            queue.add(jsonArrayRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    private void hitUrlPAYMENT_GATEWAY_STATUS_LINK() {

        // When offline, only the dialog is shown and no request is sent, so the Instamojo card
        // keeps whatever visibility the layout gives it.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);

            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest
                    (Request.Method.GET, "https://admin.api-host.example/apiv1/payment_gateway_status", null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("PAYMENT_GATEWAY_STATUS", String.valueOf(response));

                            ((HomePageActivity) context).customLoader(false);

                            try {
                                JSONObject dataObject = response.getJSONObject("data");
                                // This reply puts payment_status directly under data, while the
                                // other two replies keep a nested status object. A payment_status
                                // of "1" shows the Instamojo card and any other value hides it.
                                if (dataObject.getString("payment_status").equalsIgnoreCase("1")) {
                                    layoutInsta.setVisibility(View.VISIBLE);
                                } else {
                                    layoutInsta.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // A missing data or payment_status key lands here, leaving the
                                // card's visibility unchanged.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            ((HomePageActivity) context).customLoader(false);
                            // On failure the Instamojo card keeps its layout visibility, and only
                            // the error text is shown.
                            UtilFunctions.showToast(error.toString(), context);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // This builds the same Basic credentials header as the payment POST.
                    final String creds = String.format("%s:%s", "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                    final byte[] userpass = creds.getBytes();

                    final String auth = Base64.encodeToString(userpass, Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authorization", "Basic " + auth);
                    return params;
                }
            };
            queue.add(jsonArrayRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }


    private void hitUrlForGooglePay() {

        // Runs right after the gateway-status request, so both requests can be pending at once,
        // each having called customLoader(true).
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);

            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest
                    (Request.Method.GET, "https://admin.api-host.example/apiv1/payments", null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("googlePayText", String.valueOf(response));

                            ((HomePageActivity) context).customLoader(false);

                            try {
                                JSONObject statusObject = response.getJSONObject("status");
                                // A nested status of "1" shows the Google Pay card and fills it
                                // from data, and any other value hides the card.
                                if (statusObject.getString("status").equalsIgnoreCase("1")) {

                                    layoutGooglePay.setVisibility(View.VISIBLE);
                                    JSONObject dataObject = response.getJSONObject("data");
                                    // The card's text is set to the raw url string from the reply,
                                    // without any formatting.
                                    txtGooglePay.setText(dataObject.getString("url"));


                                } else {
                                    layoutGooglePay.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            ((HomePageActivity) context).customLoader(false);
                            // As with the other requests, a failure shows the error text and
                            // leaves the Google Pay card's visibility unchanged.
                            UtilFunctions.showToast(error.toString(), context);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final String creds = String.format("%s:%s", "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                    final byte[] userpass = creds.getBytes();

                    final String auth = Base64.encodeToString(userpass, Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authorization", "Basic " + auth);
                    return params;
                }
            };
            queue.add(jsonArrayRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }

}
