/*
 * Runs the phone-number login screen. The user picks a country code in CountryActivity (request
 * code 4004) and enters a phone number; login() posts the number, the country code, the device's
 * ANDROID_ID and the model name through the Retrofit login call. On status "1" it stores the user
 * id and username in two preference stores, registers the Firebase messaging token with the
 * backend through Volley in pushNoti(), and opens OTPVerificationActivity with the OTP from the
 * response, clearing the task. Any other status shows the server's message in a popup. The loader
 * card is shown when the request starts and hidden on each response path.
 */
package com.drarolio.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.drarolio.Preference;
import com.drarolio.R;
import com.drarolio.beans.ContryModel;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.utils.DialogUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private Context context;
    private Preference preference;
    private com.android.volley.RequestQueue queue;
    /**
     * device_id is refreshed by token() on every login tap, before the request is built.
     * str_userID is set only after a successful login, and pushNoti() reads it to decide whether a
     * token can be uploaded.
     */
    private String device_id = "", tokenStatus = "",str_userID = "";
    private Dialog alertDialog;
    private CardView loaderCard;
    private ProgressDialog progress;
    private EditText edt_phone,edt_password;
    private TextView tvSign,forgetPass,error_tv;
    private CheckBox checkbox1;
    private RelativeLayout laoutClicked;
    private TextView tvCountry;
    private ArrayList<String> spinnerData =new ArrayList<>();
    private List<ContryModel> contryModelList = new ArrayList<>();
    /**
     * Prefixed to the typed phone number in login().
     */
    private String tag = "";
    /**
     * Holds the country code with its punctuation removed, set in login() and forwarded to the OTP
     * screen.
     */
    private String words;
    /**
     * CN_CODE and STATUS hold the extras returned by the country picker in onActivityResult().
     */
    private String CN_CODE = "";
    private String STATUS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view. The
        // keep-screen-on flag stops the display from sleeping while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_login);
        context = this;
        // This Volley queue is used only by pushNotificationToken(); the login call itself goes
        // through Retrofit.
        queue = Volley.newRequestQueue(this);
        loaderCard = (CardView) findViewById(R.id.loaderCard);
        preference = new Preference(context);
        initView();
    }

    /**
     * true shows the loader card and false hides it. login() passes false on each response branch
     * so the overlay does not stay on screen.
     */
    public void customLoader(boolean status) {
        if (status) {
            loaderCard.setVisibility(View.VISIBLE);
            loaderCard.setClickable(false);
        } else {
            loaderCard.setVisibility(View.GONE);
            loaderCard.setClickable(true);
        }
    }

    private void initView() {
        edt_phone = findViewById(R.id.edt_userID);
        edt_password = findViewById(R.id.edt_password);
        forgetPass = findViewById(R.id.forgetPass);
        error_tv = findViewById(R.id.error_tv);
        tvSign = findViewById(R.id.tvSign);
        laoutClicked = findViewById(R.id.laoutClicked);

        tvCountry = findViewById(R.id.tvCountry);

        // Request code 4004 must match the check in onActivityResult(), or the picked code is
        // ignored.
        laoutClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CountryActivity.class);
                startActivityForResult(intent, 4004);
            }
        });

        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // token() runs before validation, so device_id holds the ANDROID_ID even when validation
        // then stops the login.
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            token();
            if (checkValidation()) {
                login();
            }
        });

    }

    /**
     * Builds the form map, sends it asynchronously and reacts in the callbacks on the main thread.
     * A 200 response with status "1" means success; anything else ends with the loader hidden.
     */
    private void login() {
        String deviceName = android.os.Build.MODEL;
        customLoader(true);
        Map<String, String> data = null;
        try {
            data = new HashMap<>();
            data.put("phone", tag + edt_phone.getText().toString());
            data.put("token_device", device_id);
            // Strips every character that is neither a word character nor whitespace, so "+91"
            // becomes "91" before it is sent as country_code.
            words = tvCountry.getText().toString().replaceAll("[^\\w\\s]", "");
            data.put("country_code", words);
            data.put("device_name", deviceName);

            Log.d("Respomss", data.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
        com.drarolio.rest.ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.login(data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-200 code only hides the loader, with no message to the user.
                if (response.code() == 200) {
                    JsonObject responseDataJSON = response.body();
                    if (responseDataJSON != null) {
                        try {
                            // Expected shape: {"status":{"status":"1"},"data":{...}}. The
                            // comparison ignores case.
                            JsonObject statusJSON = responseDataJSON.getAsJsonObject("status");
                            String status = statusJSON.get("status").getAsString();
                            if (status.equalsIgnoreCase("1")) {
                                JsonObject pobj = responseDataJSON.getAsJsonObject("data");

                                // The id and username go into Preference and, under other keys,
                                // into SharedPrefManager. The player screen reads
                                // "sharedPref_userID" from SharedPrefManager for its watermark.
                                preference.set("id", pobj.get("id").getAsString());
                                preference.set("username",pobj.get("username").getAsString());

                                SharedPrefManager.SetPreferences(context,"USER_NAME",pobj.get("username").getAsString());

                                SharedPrefManager.SetPreferences(context,"sharedPref_userID",pobj.get("id").getAsString());

                                // Must be set before pushNoti(), which only uploads a cached token
                                // when this id is non-empty.
                                str_userID = pobj.get("id").getAsString();
                                pushNoti();
                                error_tv.setVisibility(View.GONE);
                                Toast.makeText(context, "Login Successfully", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(LoginActivity.this, OTPVerificationActivity.class);
                                // The OTP comes from the response. The phone extra is the number
                                // as typed, without the tag prefix, and "words" is the stripped
                                // country code.
                                intent.putExtra("verification_code",pobj.get("otp").getAsString());
                                intent.putExtra("mobile_number",edt_phone.getText().toString());
                                intent.putExtra("words",words);
                                // CLEAR_TASK together with NEW_TASK removes this screen from the
                                // back stack, so Back from the OTP screen does not return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);



                            } else {
                                // On failure the text is read from message.message and shown in
                                // the custom popup.
                                JsonObject statusMessage = responseDataJSON.getAsJsonObject("message");
                                String res = statusMessage.get("message").getAsString();


                                LayoutInflater layoutInflater = getLayoutInflater();
                                View mView = layoutInflater.inflate(R.layout.coustom_popup,null);

                                TextView tv = (TextView) mView.findViewById(R.id.text_dialog);
                                tv.setText(res);

                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setView(mView);
                                // The popup can't be cancelled by Back or an outside tap; only the
                                // okay button dismisses it, and the second button is hidden below.
                                builder.setCancelable(false);

                                Button okay = (Button)mView.findViewById(R.id.btn_dialog);

                                final Button dismes = (Button)mView.findViewById(R.id.btn_dismis);

                                AlertDialog dialog = builder.create();
                                dialog.show();

                                dismes.setVisibility(View.GONE);
                                okay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            customLoader(false);

                        } catch (JsonIOException ex) {
                            customLoader(false);
                            ex.printStackTrace();
                        }
                    } else {
                        customLoader(false);
                    }

                } else {
                    customLoader(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Any transport failure is reported as a connectivity problem.
                Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                customLoader(false);
            }
        });

    }

    /**
     * Only the phone field is required. A value made only of spaces counts as empty and shows an
     * error toast.
     */
    private boolean checkValidation() {
        boolean result = false;
        if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            Toasty.error(LoginActivity.this, "Please Enter Phone Number",Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Uses the Firebase token cached under "token_notification" in the "mcq_masters" preferences.
     * If a token is cached and the user id is known, it is uploaded at once. If no token is
     * cached, one is fetched from Firebase, uploaded and then cached, so later logins take the
     * first path.
     */
    private void pushNoti() {
        SharedPreferences sp = getSharedPreferences("mcq_masters", Context.MODE_PRIVATE);
        tokenStatus =sp.getString("token_notification",null);
        if (tokenStatus != null && !str_userID.equalsIgnoreCase("")) {
            pushNotificationToken(str_userID, tokenStatus);
        }


        // Fetch a new token only when none has been stored yet
        if (tokenStatus == null) {
            FirebaseApp.initializeApp(this);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {

                            if (!task.isSuccessful()) {
                                // On failure nothing is cached, so the next call to pushNoti()
                                // tries the fetch again.
                                Log.d("MYTAG", "This is your firebase token" + task.getException());
                                return;
                            }
                            else {
                                tokenStatus = task.getResult().getToken();
                                Log.d("token_ID", "firebase token received");

                                if((str_userID != null && !str_userID.equalsIgnoreCase("")) || (tokenStatus != null && !tokenStatus.equalsIgnoreCase(""))) {
                                    pushNotificationToken(str_userID, tokenStatus);
                                }

                                // The token is cached after the upload request is queued; apply()
                                // writes asynchronously.
                                SharedPreferences sp = getSharedPreferences("mcq_masters"
                                        , Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEdit = sp.edit();
                                mEdit.putString("token_notification", tokenStatus);
                                mEdit.apply();

                            }
                        }
                    });
        }
    }

    /**
     * Sends user_id and fcm_token as a JSON POST with a Basic Authorization header, but only when
     * DialogUtil reports a connection; otherwise it shows the no-connection dialog. The response
     * status is read but not acted on, and the error listener does nothing.
     */
    private void pushNotificationToken(String user_id, String token_status) {
        if (DialogUtil.checkInternetConnection(context)) {
            JSONObject jsonData = new JSONObject();
            try {

                jsonData.put("user_id",user_id);
                jsonData.put("fcm_token",token_status);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.app-backend.example/apiv1/add_fcmtoken", jsonData, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("responceToken",String.valueOf(response));
                    try {

                        response.getJSONObject("status").getString("status");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @SuppressWarnings("RedundantThrows")
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "YOUR_API_USERNAME" + ":" + "YOUR_API_PASSWORD";
                    // The header value is "Basic " plus the Base64 of "user:password". NO_WRAP
                    // keeps a line break out of the header.
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            queue.add(jsonObjRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result for request 4004 is handled. With STATUS "110" the returned code
        // is shown, so CN_CODE "44" gives "+44". Any other STATUS falls back to "+91".
        if (resultCode == RESULT_OK && requestCode == 4004) {
            CN_CODE = data.getStringExtra("CN_CODE");
            STATUS = data.getStringExtra("STATUS");

            if (STATUS.equalsIgnoreCase("110")) {
                tvCountry.setText("+" + CN_CODE);
            } else {
                tvCountry.setText("+91");
            }
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID, which is sent as token_device in login().
     */
    private void token() {
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
