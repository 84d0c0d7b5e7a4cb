/*
 * Screen for resetting a password with a six-box verification code and a new password. The
 * expected code comes from the launching intent under "verification_code", and a resend request
 * can replace it. On submit the six boxes are joined and compared with that code ignoring case;
 * only on a match is the code posted together with "user_id" and the password. Both network calls
 * share one non-cancelable progress dialog and read a JSON envelope whose "status" object holds a
 * "status" string, where "1" means success. A successful reset clears the task and opens
 * LoginActivity.
 */
package com.drarolio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.drarolio.R;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.views.CustomButton;
import com.drarolio.views.CustomEditText;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * The six code boxes in entry order; the submit handler joins their text in exactly this
     * order, so reordering them changes the code that is compared.
     */
    private CustomEditText et_otp, et_otp1, et_otp2, et_otp3, et_otp4, et_otp5;
    CustomEditText etPassword;
    CustomButton resetBtn;
    TextView resendTvId;
    /**
     * Expected verification code, first read from the intent and then overwritten by a successful
     * resend, so later submits compare against the newest code.
     */
    String otp;
    ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content from the recent-apps preview
        // while codes and passwords are on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_reset_password);
        otp = getIntent().getStringExtra("verification_code");
        otp = getIntent().getStringExtra("verification_code");
        etPassword = findViewById(R.id.passwordId);
        resendTvId = findViewById(R.id.resendTvId);
        resetBtn = findViewById(R.id.btn);
        // One dialog serves both requests; it is made non-cancelable so Back cannot dismiss it,
        // which is why every callback branch below dismisses it explicitly.
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        et_otp = (CustomEditText) findViewById(R.id.et_otp);
        et_otp1 = (CustomEditText) findViewById(R.id.et_otp1);
        et_otp2 = (CustomEditText) findViewById(R.id.et_otp2);
        et_otp3 = (CustomEditText) findViewById(R.id.et_otp3);
        et_otp4 = (CustomEditText) findViewById(R.id.et_otp4);
        et_otp5 = (CustomEditText) findViewById(R.id.et_otp5);

        // Start in the first box so typing fills the boxes from the left and the focus-advance
        // watchers take over from there.
        et_otp.requestFocus();

        resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens if any box is empty, because isValidation returns false without
                // a message; only an empty password shows a toast.
                if (isValidation()) {
                    strE1 = et_otp.getText().toString().trim();
                    strE2 = et_otp1.getText().toString().trim();
                    strE3 = et_otp2.getText().toString().trim();
                    strE4 = et_otp3.getText().toString().trim();
                    strE5 = et_otp4.getText().toString().trim();
                    strE6 = et_otp5.getText().toString().trim();
                    // Example: boxes "1","2","3","4","5","6" give "123456", which must equal the
                    // expected code (case ignored) before any reset request is sent.
                    String otpStr = strE1 + strE2 + strE3 + strE4 + strE5 + strE6;
                    if (otp.equalsIgnoreCase(otpStr)) {
                        resetPassword(otpStr);
                    } else {
                        Toasty.info(ResetPasswordActivity.this, "Please enter valid otp", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Installs the watchers that move focus between boxes; without them the user has to tap
        // each box by hand.
        setOTPPage();

        resendTvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOTP();
            }
        });
    }

    /**
     * Asks the server to send a fresh code to the phone number taken from the launching intent's
     * "phone" extra, and stores the returned code as the new expected value.
     */
    private void resendOTP() {
        progress.show();
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("phone", getIntent().getStringExtra("phone"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.resendOTP(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only HTTP 200 is parsed; any other status just closes the dialog and shows no
                // message.
                if (response.code() == 200) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        try {
                            // Success is signalled by the nested "status" object's "status" field
                            // equal to "1"; the new code is read from "data" then "otp".
                            JsonObject status_json_object = jsonObject.getAsJsonObject("status");
                            String status = status_json_object.get("status").getAsString();
                            if (status.equalsIgnoreCase("1")) {
                                otp = jsonObject.getAsJsonObject("data").get("otp").getAsString();
                                Toast.makeText(ResetPasswordActivity.this, "Otp has been sent your mobile number!", Toast.LENGTH_SHORT).show();

                            } else {
                                // On a non-success status the server's text is read from the
                                // "message" object's "message" field and shown as-is.
                                JsonObject msg_json_object = jsonObject.getAsJsonObject("message");
                                String message = msg_json_object.get("message").getAsString();
                                Toast.makeText(ResetPasswordActivity.this, "" + message, Toast.LENGTH_SHORT).show();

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

            // Retrofit calls this when the request cannot complete, for example with no
            // connection, so the dialog is closed here as well.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ResetPasswordActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    /**
     * Trimmed text of each box, captured fresh on every submit click just before the boxes are
     * joined.
     */
    private String strE1, strE2, strE3, strE4, strE5, strE6;

    // Moves focus to the next OTP box once a digit has been entered.
    private void setOTPPage() {
        // One builder for each of the first five boxes, used as a flag: length 1 means the box's
        // character has been recorded and focus already moved on, length 0 means it is waiting.
        // The last box has no watcher because no box follows it.
        final StringBuilder sb1 = new StringBuilder();
        final StringBuilder sb2 = new StringBuilder();
        final StringBuilder sb3 = new StringBuilder();
        final StringBuilder sb4 = new StringBuilder();
        final StringBuilder sb5 = new StringBuilder();

        et_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: box empty and the user types "7": sb1 is still empty and the box length
                // is 1, so "7" is recorded and focus jumps to et_otp1. The single & evaluates both
                // sides, which changes nothing here.
                if (sb1.length() == 0 & et_otp.length() == 1) {
                    sb1.append(s);
                    et_otp.clearFocus();
                    et_otp1.requestFocus();
                    et_otp1.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, so a recorded character is forgotten as soon as the box
                // changes again; deleting "7" empties sb1 and lets the next digit typed here
                // advance focus once more.
                if (sb1.length() == 1) {
                    sb1.deleteCharAt(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After an edit that leaves no recorded character, such as a deletion, focus is
                // put back on this box so the user can retype it instead of being left in a later
                // box.
                if (sb1.length() == 0) {
                    et_otp.requestFocus();
                }
            }
        });

        // Same three-step pattern as the first box: record and advance from et_otp1 to et_otp2,
        // clear on edit, refocus when empty.
        et_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sb2.length() == 0 & et_otp1.length() == 1) {
                    sb2.append(s);
                    et_otp1.clearFocus();
                    et_otp2.requestFocus();
                    et_otp2.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb2.length() == 1) {
                    sb2.deleteCharAt(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb2.length() == 0) {
                    et_otp1.requestFocus();
                }
            }
        });

        // Same pattern for et_otp2, advancing focus to et_otp3.
        et_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sb3.length() == 0 & et_otp2.length() == 1) {
                    sb3.append(s);
                    et_otp2.clearFocus();
                    et_otp3.requestFocus();
                    et_otp3.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb3.length() == 1) {
                    sb3.deleteCharAt(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb3.length() == 0) {
                    et_otp2.requestFocus();
                }
            }
        });

        // Same pattern for et_otp3, advancing focus to et_otp4.
        et_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sb4.length() == 0 & et_otp3.length() == 1) {
                    sb4.append(s);
                    et_otp3.clearFocus();
                    et_otp4.requestFocus();
                    et_otp4.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb4.length() == 1) {
                    sb4.deleteCharAt(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb4.length() == 0) {
                    et_otp3.requestFocus();
                }
            }
        });

        // Same pattern for et_otp4; it advances to et_otp5, the last box.
        et_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sb5.length() == 0 & et_otp4.length() == 1) {
                    sb5.append(s);
                    et_otp4.clearFocus();
                    et_otp5.requestFocus();
                    et_otp5.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb5.length() == 1) {
                    sb5.deleteCharAt(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb5.length() == 0) {
                    et_otp4.requestFocus();
                }
            }
        });
    }

    /**
     * Checks the boxes from first to last and then the password, stopping at the first empty
     * field; text made only of spaces counts as empty because of the trim. It returns true only
     * when all seven fields hold text.
     */
    private boolean isValidation() {
        boolean status = false;
        if (TextUtils.isEmpty(et_otp.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(et_otp1.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(et_otp2.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(et_otp3.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(et_otp4.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(et_otp5.getText().toString().trim())) {
            status = false;
        }else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            status = false;
            Toast.makeText(this,"Please create new password",Toast.LENGTH_SHORT).show();
        } else {
            status = true;
        }
        return status;
    }
    /**
     * The parameter shadows the otp field, so this sends the code the user typed, which at this
     * point already equals the expected one.
     */
    private void resetPassword( String  otp) {
        progress.show();
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            // The user id comes from the launching intent; the password is sent as typed,
            // untrimmed, even though validation trimmed it.
            map.put("user_id", getIntent().getStringExtra("user_id"));
            map.put("otp", otp);
            map.put("password", etPassword.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.resetPassword(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Response handling mirrors resendOTP: only HTTP 200 with a body is parsed, and
                // every branch closes the dialog.
                if (response.code() == 200) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        try {
                            JsonObject status_json_object = jsonObject.getAsJsonObject("status");
                            String status = status_json_object.get("status").getAsString();
                            if (status.equalsIgnoreCase("1")) {
                                jsonObject.getAsJsonObject("data");

                                Intent i = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK makes LoginActivity the root
                                // of a fresh task, so Back cannot return to this screen or earlier
                                // ones.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {
                                // A rejected reset shows the server's "message" text and leaves
                                // the user on this screen to try again.
                                JsonObject msg_json_object = jsonObject.getAsJsonObject("message");
                                String message = msg_json_object.get("message").getAsString();
                                Toast.makeText(ResetPasswordActivity.this, "" + message, Toast.LENGTH_SHORT).show();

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
                // The same network-failure handling as in resendOTP; the entered code and password
                // stay in place for a retry.
                Toast.makeText(ResetPasswordActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }
}
