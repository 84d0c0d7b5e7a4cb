/*
 * Runs a seminar registration form. The user fills eight text fields, isValidation checks them in
 * order and shows a Toasty error for the first empty one, and hitUrlForPOSTProfile posts them as
 * JSON to seminarreg with a Basic Authorization header. initView creates the request queue and
 * binds the views, and onDestroyView stops the queue. The toolbar title is set to "Long Term
 * Stocks" on resume when the host is HomePageActivity.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SeminarFragment extends Fragment {
    private Context context;
    private RequestQueue queue;
    private CustomTextView submitBtn;
    /**
     * These fields are bound in initView and read by both validation and the request body.
     */
    private EditText name, mobile, email, message,profession,age,location,tradingexper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seminar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers when the view goes away; initView builds a fresh queue if
        // the view is created again.
        queue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // context is already set here, because initView runs in onActivityCreated, which comes
        // before onResume.
        if(context instanceof HomePageActivity){
            ((HomePageActivity)context).toolbarTitle("Long Term Stocks",false);
        }
    }

    private void initView(View view) {
        context = getActivity();
        queue = Volley.newRequestQueue(context);

        submitBtn = view.findViewById(R.id.submitBtn);
        name = view.findViewById(R.id.name);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);
        message = view.findViewById(R.id.massage);
        tradingexper = view.findViewById(R.id.tradingexper);
        location = view.findViewById(R.id.location);
        age = view.findViewById(R.id.age);
        profession = view.findViewById(R.id.profession);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValidation()) {
                    hitUrlForPOSTProfile();
                }
            }
        });
    }

    /**
     * Returns true only if every check passes; on the first failure it shows one error toast and
     * skips the remaining checks.
     */
    private boolean isValidation() {
        boolean submitFlag = false;
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            Toasty.error(context, "Please Enter name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobile.getText().toString().trim()) || mobile.getText().toString().length() < 10) {
            Toasty.error(context, "Please Enter valid Phone Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email.getText().toString().trim())) {
            Toasty.error(context, "Please Enter email id", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(message.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Your query", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(profession.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Your Profession", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(age.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Your Age", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(location.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Your Location", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tradingexper.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Your Trading Exp in Yrs.", Toast.LENGTH_SHORT).show();
        }
        else {
            submitFlag = true;
        }
        return submitFlag;
    }

    private void hitUrlForPOSTProfile() {
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress_dialog=new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress_dialog.setMessage("Loading !! Please wait...");
            progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress_dialog.setIndeterminate(true);
            progress_dialog.setCancelable(false);
            progress_dialog.show();
            // The field values are sent as typed, without trimming.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name.getText().toString());
                jsonObject.put("mobile", mobile.getText().toString());
                jsonObject.put("email", email.getText().toString());
                jsonObject.put("message", message.getText().toString());
                jsonObject.put("profession", profession.getText().toString());
                jsonObject.put("location", location.getText().toString());
                jsonObject.put("age", age.getText().toString());
                // The trading experience field is sent under the key age_trading_exp.
                jsonObject.put("age_trading_exp", tradingexper.getText().toString());


                Log.d("add_data",String.valueOf(jsonObject));

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("VOllyexception",String.valueOf(e));
            }

            JsonObjectRequest strRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.example/apiv1/seminarreg", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("vollyData",String.valueOf(response));
                            progress_dialog.dismiss();
                            // Any successful HTTP response counts as registered; the response body
                            // is not inspected.
                            Toast.makeText(context,"Thank You, We will contact you soon!",Toast.LENGTH_LONG).show();
                            // Only name, mobile, email and message are cleared, so profession,
                            // age, location and trading experience keep their values for another
                            // submission.
                            name.getText().clear();
                            mobile.getText().clear();
                            email.getText().clear();
                            message.getText().clear();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only close the dialog, with no message to the user.
                    progress_dialog.dismiss();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String base64 = Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String,String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + base64);
                    return headers;
                }
            };
            // Each attempt may wait up to 60000 ms. With Volley's default of one retry and a
            // backoff multiplier of 1, the retry waits up to 120000 ms, so the spinner can stay up
            // for about three minutes.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the RequestQueue.
            queue.add(strRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
