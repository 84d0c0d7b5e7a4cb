/*
 * Collects a phone number and country code for password recovery, checks the number locally, then
 * posts both to the forgotPassword endpoint through Retrofit. The country prefix comes from the
 * launch extras: when STATUS equals "110" the passed CN_CODE is shown, otherwise "+91". On a "1"
 * status the reply's verification code and user id are forwarded with the phone to
 * ResetPasswordActivity; any other status toasts the server message. One shared non-cancelable
 * ProgressDialog is shown before a request and dismissed in its callbacks, and onResume empties
 * the phone field each time the activity resumes. A separate Volley OTP request follows the same
 * dialog pattern.
 */
package com.drarolio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.drarolio.R;
import com.drarolio.beans.ContryModel;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText editText;
    private CustomTextView btn;
    private RequestQueue queue;
    private Context context;
    private ProgressDialog progress;
    ArrayList<String> spinnerData = new ArrayList<>();
    private String otp;
    private List<ContryModel> contryModelList = new ArrayList<>();
    private RelativeLayout laoutClicked;
    private TextView tvCountry;
    private String tag = "";
    /**
     * CN_CODE and STATUS start as empty strings, so the STATUS comparison in onCreate still works
     * when the launching intent carries neither extra.
     */
    private String CN_CODE = "";
    private String STATUS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays; the
        // version check limits it to API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_forgot_password);
        context = this;
        queue = Volley.newRequestQueue(this);

        Intent intent = getIntent();
        if (intent.hasExtra("CN_CODE")) {
            CN_CODE = getIntent().getStringExtra("CN_CODE");
        }
        if (intent.hasExtra("STATUS")) {
            STATUS = getIntent().getStringExtra("STATUS");
        }

        editText = (EditText) findViewById(R.id.editTextId);
        btn = (CustomTextView) findViewById(R.id.btn);
        laoutClicked = (RelativeLayout) findViewById(R.id.laoutClicked);
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        // Example: extras STATUS="110" and CN_CODE="44" show "+44", while with no STATUS extra the
        // label falls back to "+91". This label text is what checkUserExistance later sends as
        // country_code.
        if (STATUS.equalsIgnoreCase("110")) {
            tvCountry.setText("+" + CN_CODE);
        } else {
            tvCountry.setText("+91");
        }
        // Because the dialog is not cancelable, back presses and outside taps cannot close it, so
        // each request path must call dismiss itself.
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        // The country picker is opened with startActivity, not for a result; this screen reads a
        // country code only from the CN_CODE and STATUS extras in onCreate.
        laoutClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, CountryForgetActivty.class);
                startActivity(intent);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValidation only shows toasts and never shows the dialog, so this dismiss
                // runs on a dialog that is not showing and has no visible effect.
                if (checkValidation()) {
                    checkUserExistance();
                } else {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Sends the untrimmed phone text and the cleaned country label, then routes the reply. HTTP
     * 200 with a body whose status.status is "1" opens ResetPasswordActivity, another status shows
     * message.message as a toast, and a null body or non-200 code only hides the spinner.
     * onFailure handles the case where no response arrived.
     */
    private void checkUserExistance() {
        progress.show();
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            params.put("phone", editText.getText().toString());
            // strip the leading "+" from the shown country code
            params.put("country_code", tvCountry.getText().toString().replaceAll("[^\\w\\s]", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> userCall = apiService.forgotPassword(params);
        userCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    JsonObject userObject = response.body();
                    if (userObject != null) {
                        try {
                            // The success flag sits two levels deep: the reply's "status" member
                            // is itself an object holding a "status" string.
                            JsonObject jsonObject = userObject.getAsJsonObject("status");
                            String success = jsonObject.get("status").getAsString();
                            if (success.equalsIgnoreCase("1")) {
                                JsonObject jsonObject1 = userObject.getAsJsonObject("data");
                                // Both values are read from the "data" object and passed on as
                                // string extras, together with the phone exactly as typed.
                                String verification_code = jsonObject1.get("verification_code").getAsString();
                                String user_id = jsonObject1.get("user_id").getAsString();
                                Toast.makeText(ForgotPasswordActivity.this, "Reset Password Successfully please login!!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ForgotPasswordActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("verification_code", verification_code);
                                intent.putExtra("user_id", user_id);
                                intent.putExtra("phone", editText.getText().toString());
                                startActivity(intent);
                            } else {
                                // The error text is nested the same way as the flag, read from
                                // message.message.
                                JsonObject jsonObject1 = userObject.getAsJsonObject("message");
                                String message = jsonObject1.get("message").getAsString();
                                Toast.makeText(ForgotPasswordActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                            // Both status branches reach this dismiss, so the spinner closes after
                            // navigation or after the error toast.
                            progress.dismiss();
                        } catch (JsonIOException e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        progress.dismiss();
                    }
                } else {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ForgotPasswordActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    /**
     * Returns true only for a non-blank field whose untrimmed length is at least 10, and each
     * failure shows its own Toasty error. Example: "98765" fails the length test, while
     * "9876543210" passes.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            Toasty.error(ForgotPasswordActivity.this, "Please Enter Phone Number",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length check uses the untrimmed text, so surrounding spaces count toward the 10
        // characters.
        if (TextUtils.isEmpty(editText.getText().toString().trim()) || editText.getText().toString().length() < 10) {
            Toasty.error(ForgotPasswordActivity.this, "Please Enter valid Phone Number",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks connectivity first; without it a no-connection dialog is shown and no request is
     * made. Otherwise it posts the trimmed phone as a form-encoded Volley request, stores data.otp
     * from the reply in the otp field and opens ResetPasswordActivity with that otp and the phone.
     * It builds its own RequestQueue instead of using the queue field.
     */
    private void hitOtpApi() {
        String url = "https://otp.service.example/proappapi/otp_cksend_big";
        if (DialogUtil.checkInternetConnection(this)) {
            progress.show();
            StringRequest otpReq = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("VolleyResponser", "OTP response received");
                            // The spinner is hidden before parsing, so a JSONException still
                            // leaves the screen usable; the second dismiss in the catch block then
                            // has no effect.
                            progress.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                otp = dataObject.getString("otp");
                                Intent intent = new Intent(ForgotPasswordActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("otp", otp);
                                intent.putExtra("phone", editText.getText().toString().trim());
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("VOLLEYERROR", String.valueOf(error.getMessage()));
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", editText.getText().toString().trim());
                    return params;
                }
            };

            Volley.newRequestQueue(this).add(otpReq);
        } else {
            DialogUtil.showNoConnectionDialog(ForgotPasswordActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        editText.setText("");
    }

}
