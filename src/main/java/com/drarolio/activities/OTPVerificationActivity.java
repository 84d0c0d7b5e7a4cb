/*
 * Lets a user type a six-character code into six single-character boxes, send it for checking and,
 * on success, store the login and open the home screen. onCreate reads the phone number, country
 * code and other extras, binds the views, wires the listeners and starts a 30 second countdown,
 * and the resend link stays hidden until that countdown ends. Verify checks that all six boxes are
 * filled, joins them in verifyOTP and posts the code with Volley in hitOTPApiUrl. The resend link
 * calls a Retrofit endpoint in hitOtpApi that restarts the countdown. The progress dialog and the
 * cTimer field are shared by these paths.
 */
package com.drarolio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.drarolio.Preference;
import com.drarolio.R;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomEditText;
import com.drarolio.views.CustomTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPVerificationActivity extends AppCompatActivity {
    Context context;
    EditText editText, editTextId;
    CustomTextView btnVerify;
    /**
     * Device token from the caller's extras; only the sign-up completion request sends it, while
     * the verify request sends the ANDROID_ID under the same key instead.
     */
    String token_device;
    TextView tv;
    private RequestQueue queue;
    Preference preference;
    /**
     * Filled from the launching intent in onCreate, and an extra that is absent leaves its field
     * null; phone feeds the resend request, while name, email and password feed the sign-up
     * completion request.
     */
    String otp, phone, name, email, password, userId, text;
    private CustomEditText et_otp, et_otp1, et_otp2, et_otp3, et_otp4, et_otp5;
    /**
     * One non-cancelable spinner shared by every request; each request shows it before sending and
     * hides it in its reply or failure callbacks.
     */
    ProgressDialog progress;
    TextView resendTvId, textresned;
    private String strE1, strE2, strE3, strE4, strE5, strE6;
    TextView timers;
    /**
     * Holds the countdown most recently started by setImer; cancelTimer and the Volley error
     * listener both act on this reference.
     */
    CountDownTimer cTimer = null;

    private String admin_id;
    private String insertId = "";
    private String userName = "";
    /**
     * Country code from the words extra, sent as country_code; unlike the fields above it stays
     * empty rather than null when the extra is missing.
     */
    private String words = "";
    boolean delete = false;
    private String tokenStatus = "";
    private String str_userID = "";
    private String Status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the code out of screenshots and the recent-apps preview, and the
        // screen is held on while the user waits for the message.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_otpverification);
        Intent intent = getIntent();
        if (intent.hasExtra("verification_code")) {
            otp = getIntent().getStringExtra("verification_code");
        }
        if (intent.hasExtra("mobile_number")) {
            phone = getIntent().getStringExtra("mobile_number");
        }
        if (intent.hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        if (intent.hasExtra("email")) {
            email = getIntent().getStringExtra("email");
        }
        if (intent.hasExtra("token_device")) {
            token_device = getIntent().getStringExtra("token_device");
        }
        if (intent.hasExtra("Status")) {
            Status = getIntent().getStringExtra("Status");
        }
        if (intent.hasExtra("words")) {
            words = getIntent().getStringExtra("words");
        }

        editTextId = (EditText) findViewById(R.id.editTextId);
        btnVerify = (CustomTextView) findViewById(R.id.btnVerify);
        tv = (TextView) findViewById(R.id.tv);
        textresned = (TextView) findViewById(R.id.textresned);
        timers = (TextView) findViewById(R.id.timers);
        et_otp = (CustomEditText) findViewById(R.id.et_otp);
        et_otp1 = (CustomEditText) findViewById(R.id.et_otp1);
        et_otp2 = (CustomEditText) findViewById(R.id.et_otp2);
        et_otp3 = (CustomEditText) findViewById(R.id.et_otp3);
        et_otp4 = (CustomEditText) findViewById(R.id.et_otp4);
        et_otp5 = (CustomEditText) findViewById(R.id.et_otp5);
        // Focus starts in the first box so the auto-advance chain set up in setOTPPage begins
        // there.
        et_otp.requestFocus();
        resendTvId = (TextView) findViewById(R.id.resendTvId);
        // Reads the mobile_number extra directly rather than the phone field, so it shows the same
        // number that phone holds.
        tv.setText("We have send the OTP " + getIntent().getStringExtra("mobile_number") + " will apply auto to the fields");
        context = OTPVerificationActivity.this;


        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // Not cancelable, so neither Back nor a tap outside closes it while a request is in
        // flight; only the request callbacks dismiss it.
        progress.setCancelable(false);
        preference = new Preference(context);
        // A single Volley queue for this screen, used only by hitOTPApiUrl; the resend and sign-up
        // calls go through Retrofit instead.
        queue = Volley.newRequestQueue(context);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A box holding only spaces counts as empty because isValidation trims each value.
                if (isValidation()) {
                    verifyOTP();
                } else {
                    Toast.makeText(context, "Please Fill OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
        resendTvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitOtpApi();
            }
        });

        // The listeners must be attached before the user types; setImer then hides the resend link
        // for the first 30 seconds.
        setOTPPage();
        setImer();
    }

    /**
     * Starts a 30 second countdown ticking once per second that hides the resend link and shows
     * the remaining time, and onFinish swaps them back. It runs at start and again after a
     * successful resend, each time replacing the cTimer reference with a new timer.
     */
    private void setImer() {
        resendTvId.setVisibility(View.GONE);
        textresned.setVisibility(View.GONE);
        timers.setVisibility(View.VISIBLE);
        cTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 29400 ms remaining shows 00:29, and 9500 ms shows
                // 00:9 because the number is not padded.
                timers.setText("Resend otp in 00:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                resendTvId.setVisibility(View.VISIBLE);
                textresned.setVisibility(View.VISIBLE);
                timers.setVisibility(View.GONE);
            }
        };
        cTimer.start();
    }

    /**
     * Stops the countdown if one was ever created; the null check covers a call before setImer has
     * run.
     */
    void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    /**
     * True only when each of the six boxes has at least one non-space character; the characters
     * themselves are not inspected.
     */
    private boolean isValidation() {
        if (!TextUtils.isEmpty(et_otp.getText().toString().trim()) && !TextUtils.isEmpty(et_otp1.getText().toString().trim()) && !TextUtils.isEmpty(et_otp2.getText().toString().trim()) && !TextUtils.isEmpty(et_otp3.getText().toString().trim()) && !TextUtils.isEmpty(et_otp4.getText().toString().trim()) && !TextUtils.isEmpty(et_otp5.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    /**
     * Moves focus between the six boxes as characters are typed or deleted. The first box tracks
     * its own content in sb1. Boxes two to five move on when their text becomes one character, and
     * for any other length, such as after a deletion, they send focus back to the previous box.
     */
    private void setOTPPage() {
        final StringBuilder sb1 = new StringBuilder();
        final StringBuilder sb2 = new StringBuilder();
        final StringBuilder sb3 = new StringBuilder();
        final StringBuilder sb4 = new StringBuilder();
        final StringBuilder sb5 = new StringBuilder();
        et_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trace: typing 5 into the empty first box leaves sb1 empty in beforeTextChanged,
                // then here the box has length 1, so 5 is copied into sb1 and focus moves to the
                // second box.
                if (sb1.length() == 0 & et_otp.length() == 1) {
                    sb1.append(s);
                    et_otp.clearFocus();
                    et_otp1.requestFocus();
                    et_otp1.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Deleting the character empties sb1 first, so the following onTextChanged does
                // not advance and afterTextChanged pulls focus back to this box.
                if (sb1.length() == 1) {
                    sb1.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb1.length() == 0) {
                    et_otp.requestFocus();
                }
            }
        });
        et_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reaching one character advances to the next box; emptying the box returns focus
                // to the first box so the user can keep deleting backwards.
                if (s.length() == 1)
                    et_otp2.requestFocus();

                else
                    et_otp.requestFocus();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1)
                    et_otp3.requestFocus();

                else
                    et_otp1.requestFocus();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1)
                    et_otp4.requestFocus();

                else
                    et_otp2.requestFocus();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1)
                    et_otp5.requestFocus();

                else
                    et_otp3.requestFocus();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box, so a complete entry toggles the soft keyboard
                // through the input method service instead, and a deletion moves back to the fifth
                // box.
                if (s.length() == 1) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                } else {
                    et_otp4.requestFocus();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Asks the server to send a new code for the stored phone number and country code through the
     * Retrofit resendOTP call. The reply is read as JSON with a status object whose status field
     * is "1" on success, and a message object carrying the error text otherwise.
     */
    private void hitOtpApi() {
        progress.show();
        Map<String, String> map = new HashMap<>();
        try {
            map = new HashMap<>();
            map.put("phone", phone);
            map.put("country_code", words);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<JsonObject> call;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        call = apiService.resendOTP(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any HTTP status other than 200, or an empty body, only hides the spinner and
                // shows the user no message.
                if (response.code() == 200) {
                    JsonObject resObj = response.body();
                    if (resObj != null) {
                        try {
                            JsonObject status_json = resObj.getAsJsonObject("status");  // get status info from status
                            String status = status_json.get("status").getAsString();
                            if (status.equalsIgnoreCase("1")) {
                                JsonObject data_res = resObj.getAsJsonObject("data");
                                // A successful resend restarts the 30 second countdown, which
                                // hides the resend link again until it ends.
                                setImer();
                                Toast.makeText(context, "Otp has been sent your mobile number!", Toast.LENGTH_SHORT).show();
                            } else {

                                JsonObject message_json = resObj.getAsJsonObject("message");
                                String messages = message_json.get("message").getAsString();
                                Toast.makeText(OTPVerificationActivity.this, "" + messages, Toast.LENGTH_SHORT).show();
                            }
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
                // Reached when no HTTP reply arrives at all, so the text assumes a connectivity
                // problem.
                Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    /**
     * Joins the boxes in screen order into one code, e.g. boxes holding 4, 8, 1, 0, 2 and 7 give
     * "481027", and hands it to hitOTPApiUrl.
     */
    private void verifyOTP() {
        strE1 = et_otp.getText().toString().trim();
        strE2 = et_otp1.getText().toString().trim();
        strE3 = et_otp2.getText().toString().trim();
        strE4 = et_otp3.getText().toString().trim();
        strE5 = et_otp4.getText().toString().trim();
        strE6 = et_otp5.getText().toString().trim();
        String otp_id = strE1 + strE2 + strE3 + strE4 + strE5 + strE6;
        hitOTPApiUrl(otp_id);
    }

    /**
     * Posts the entered code, the stored user id and this device's identity to the match endpoint
     * through Volley, but only after a connectivity check. On a status of "1" it saves the session
     * and user details in both Preference and SharedPrefManager and replaces the task with the
     * home screen. Any other status shows the server's message.
     */
    private void hitOTPApiUrl(String otpId) {
        // The spinner is shown before the connectivity check, so the offline branch below must
        // dismiss it itself.
        progress.show();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceName = android.os.Build.MODEL;
        // Read from shared preferences under sharedPref_userID, the same key the success branch
        // overwrites with the id the server returns.
        String userIDPref = SharedPrefManager.getPreferences(context, "sharedPref_userID");

        if (DialogUtil.checkInternetConnection(context)) { //Check internet Connection
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("otp", otpId);
                jsonBody.put("user_id", userIDPref);
                // The token_device field carries the ANDROID_ID, not the token_device extra read
                // in onCreate.
                jsonBody.put("token_device", deviceId);
                jsonBody.put("device_name", deviceName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String serviceUrlStr = "https://admin.otpservice.example/apiv1/app_signup_countrycode_otp_match";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, serviceUrlStr, jsonBody, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Dismissed before parsing so the spinner closes even when the reply
                            // lacks the expected fields and a JSONException is thrown.
                            progress.dismiss();
                            try {
                                JSONObject jsonObject = response.getJSONObject("status");
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("1")) { // success condition
                                    JSONObject data = response.getJSONObject("data");
                                    preference.setSession(true);
                                    preference.set("id", data.getString("user_id"));
                                    preference.set("username", data.getString("username"));
                                    SharedPrefManager.SetPreferences(context, "sharedPref_userID", data.getString("user_id"));
                                    SharedPrefManager.SetPreferences(context, "username", data.getString("username"));
                                    str_userID = data.getString("user_id");
                                    Log.d("str_userID", str_userID);
                                    Intent i = new Intent(OTPVerificationActivity.this, HomePageActivity.class);
                                    preference.setSession(true);
                                    preference.set("id", data.getString("user_id"));
                                    preference.set("token", data.getString("device_token"));
                                    // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                    // Back from the home screen does not return to this
                                    // verification screen.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                    // Stops the countdown so its callbacks stop updating the views
                                    // of the finished screen.
                                    cancelTimer();
                                } else {
                                    JSONObject jsonObjectMsg = response.getJSONObject("message");
                                    String msg = jsonObjectMsg.getString("message");
                                    UtilFunctions.showToast(msg, context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();
                            // On any Volley error (no response or an HTTP error status), the
                            // countdown is stopped, the resend link shown and the error's text too.
                            cancelTimer();
                            cTimer.onFinish();
                            UtilFunctions.showToast(error.toString(), context);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "YOUR_API_USERNAME:YOUR_API_PASSWORD";
                    // The header value is Basic followed by the Base64 of username:password;
                    // NO_WRAP keeps the encoded text on one line, because a header value cannot
                    // contain a line break.
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }

            };
            queue.add(jsonObjectRequest);
        } else {
            // Offline: no request is queued, the spinner is closed and a no-connection dialog is
            // shown instead.
            progress.dismiss();
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Submits the registration fields held from the intent (name, email, phone, password, country
     * code and device token) through the Retrofit signupCompletion call. On status "1" it stores
     * the returned user id and username and opens the home screen in a fresh task, like the
     * success branch of hitOTPApiUrl but without saving a device token. Other statuses show the
     * server's message.
     */
    private void hitSignUpCompletion() {
        progress.show();
        Map<String, String> map = new HashMap<>();
        try {
            map = new HashMap<>();
            map.put("name", name);
            map.put("email", email);
            map.put("phone", phone);
            map.put("password", password);
            map.put("country_code", words);
            map.put("token_device", token_device);


        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<JsonObject> call;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        call = apiService.signupCompletion(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in hitOtpApi, a non-200 status or an empty body only closes the spinner.
                if (response.code() == 200) {
                    JsonObject resObj = response.body();
                    if (resObj != null) {
                        try {
                            JsonObject status_json = resObj.getAsJsonObject("status");  // get status info from status
                            String status = status_json.get("status").getAsString();
                            if (status.equalsIgnoreCase("1")) { // success condition
                                JsonObject data_res = resObj.getAsJsonObject("data");
                                String user_id = data_res.get("user_id").getAsString();
                                Log.d("sharedPref_userID", user_id);
                                preference.setSession(true);
                                preference.set("id", data_res.get("user_id").getAsString());

                                SharedPrefManager.SetPreferences(context,"sharedPref_userID",user_id);
                                SharedPrefManager.SetPreferences(context,"username",data_res.get("username").getAsString());

                                Intent i = new Intent(OTPVerificationActivity.this, HomePageActivity.class);
                                preference.setSession(true);
                                preference.set("id", data_res.get("user_id").getAsString());
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            } else {

                                JsonObject message_json = resObj.getAsJsonObject("message");
                                String messages = message_json.get("message").getAsString();
                                Toast.makeText(OTPVerificationActivity.this, "" + messages, Toast.LENGTH_SHORT).show();
                            }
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
                Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }
}
