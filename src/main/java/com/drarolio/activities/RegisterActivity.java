/*
 * Collects name, email, phone and country code, sends them to a sign-up endpoint through Retrofit,
 * and on success moves to OTP verification. initView binds the views and wires the clicks: the
 * country row opens CountryActivity for a result, the sign-up button runs isValidation and then
 * signUp. onActivityResult writes the chosen dialling code into tvCountry, and signUp reads it
 * back from there. A successful reply saves the user id in two preference stores and passes the
 * OTP and the form values to the next screen. A failure reply shows the server's message in a
 * custom dialog. The non-cancelable progress dialog is shown for each request and dismissed on
 * every path of the callback.
 */
package com.drarolio.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.drarolio.Preference;
import com.drarolio.R;
import com.drarolio.beans.ContryModel;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.views.CustomTextView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private Context context;
    private Spinner spinner;
    private EditText edt_userName, edt_phone, edt_email, edt_password, edtLastName;
    private CustomTextView signUpBtn, member_tv;
    private TextView tvSignIn, openterms;
    private CheckBox checkBox;
    private ProgressDialog progress;
    private RequestQueue queue;
    ArrayList<String> spinnerData = new ArrayList<>();
    private Preference preference;
    private List<ContryModel> contryModelList = new ArrayList<>();
    private String otp;
    /**
     * Dialling code with symbols removed, set in signUp and sent both in the request and as an
     * extra to the OTP screen.
     */
    String words;
    private RelativeLayout laoutClicked;
    private TextView tvCountry;
    /**
     * Only ever the empty string in this class, so the mobile_number extra holds the phone text
     * alone.
     */
    private String tag = "";
    /**
     * Both are filled from the result of CountryActivity (request 4008); STATUS decides whether
     * CN_CODE is used.
     */
    private String CN_CODE = "";
    private String STATUS = "";

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Blocks screenshots and screen recording of the form.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.register_xml);
        context = this;

        preference = new Preference(context);
        // Not cancelable, so the user cannot dismiss it; each branch of the sign-up callback must
        // call dismiss or the screen stays blocked.
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // Created here and stopped in onDestroy; the sign-up request itself goes through Retrofit
        // rather than this queue.
        queue = Volley.newRequestQueue(context);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    private void initView() {
        edt_userName = findViewById(R.id.edt_userID);
        edt_email = findViewById(R.id.emailId);
        edt_phone = findViewById(R.id.edt_phone_number);
        edt_password = findViewById(R.id.password);
        signUpBtn = findViewById(R.id.signUpBtn);
        member_tv = findViewById(R.id.member_tv);
        checkBox = findViewById(R.id.checkbox);
        spinner = findViewById(R.id.spinner);
        laoutClicked = findViewById(R.id.laoutClicked);
        tvCountry = findViewById(R.id.tvCountry);
        tvSignIn = findViewById(R.id.tvSignIn);
        openterms = findViewById(R.id.openterms);

        member_tv.setOnClickListener(v -> Toasty.info(context, "Coming soon", Toast.LENGTH_SHORT).show());

        openterms.setOnClickListener(v ->
                openDialog()
        );

        laoutClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(RegisterActivity.this, CountryActivity.class);
                // Request code 4008 routes the picked country back to onActivityResult.
                startActivityForResult(I, 4008);
            }
        });
        signUpBtn.setOnClickListener(v -> {
            // The request is sent only when every required field is filled and the terms box is
            // ticked.
            if (isValidation()) {
                signUp();
            }
        });
        tvSignIn.setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Finishing keeps the registration form off the back stack once the user switches to
            // login.
            finish();
        });
    }


    @SuppressLint("HardwareIds")
    private void signUp() {
        progress.show();
        // ANDROID_ID identifies the device and is sent as token_device.
        final String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("name", edt_userName.getText().toString());
            params.put("email", edt_email.getText().toString());
            params.put("phone", edt_phone.getText().toString());
            // Removes every character that is neither a word character nor whitespace, so "+91"
            // becomes "91".
            words = tvCountry.getText().toString().replaceAll("[^\\w\\s]", "");
            params.put("country_code", words);
            params.put("token_device", device_id);

            Log.d("jhrglks", String.valueOf(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retrofit runs the call in the background and calls onResponse or onFailure on the main
        // thread, so the dialogs and Intents below can touch the UI.
        ApiClient.getClient().create(ApiInterface.class).
                signup(params).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only HTTP 200 is parsed; any other code just closes the progress dialog
                        // without a message.
                        if (response.code() == 200) {
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {
                                try {
                                    // Expects
                                    // {"status":{"status":...},"data":{"otp":...,"user_id":...}};
                                    // a missing or wrongly typed field throws at runtime and ends
                                    // up in the catch below.
                                    JsonObject responseJsonObject = jsonObject.getAsJsonObject("status");
                                    if (responseJsonObject.get("status").getAsString().equalsIgnoreCase("1")) {
                                        JsonObject successJsonObject = jsonObject.getAsJsonObject("data");
                                        Intent i = new Intent(RegisterActivity.this, OTPVerificationActivity.class);
                                        // The server's OTP travels to OTPVerificationActivity as
                                        // an extra, for that screen to compare against what the
                                        // user enters.
                                        i.putExtra("verification_code", successJsonObject.get("otp").getAsString());
                                        SharedPrefManager.SetPreferences(context, "USER_NAME", edt_userName.getText().toString());
                                        SharedPrefManager.SetPreferences(context, "sharedPref_userID", successJsonObject.get("user_id").getAsString());
                                        // The user id goes into both SharedPrefManager and
                                        // Preference, so code reading either store finds it.
                                        preference.set("id",successJsonObject.get("user_id").getAsString());
                                        i.putExtra("name", edt_userName.getText().toString());
                                        i.putExtra("email", edt_email.getText().toString());
                                        i.putExtra("mobile_number", tag+ edt_phone.getText().toString());
                                        i.putExtra("token_device", device_id);
                                        i.putExtra("words", words);
                                        // Status "1" is passed on to the verification screen as a
                                        // plain string.
                                        i.putExtra("Status", "1");
                                        startActivity(i);
                                    } else {
                                        // On failure the text is read from message.message, a
                                        // nested object.
                                        String faliureMessage = jsonObject.getAsJsonObject("message").get("message").getAsString();
                                        View mView = getLayoutInflater().inflate(R.layout.coustom_popup, null);
                                        TextView dilog_tv = mView.findViewById(R.id.text_dialog);
                                        dilog_tv.setText(faliureMessage);
                                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(RegisterActivity.this);
                                        mBuilder.setView(mView);
                                        mBuilder.setCancelable(false);
                                        final Button dialogButton = mView.findViewById(R.id.btn_dialog);
                                        final Button dilog_btnDismiss = mView.findViewById(R.id.btn_dismis);
                                        AlertDialog alertDialog = mBuilder.create();
                                        alertDialog.show();
                                        // Only the confirm button is kept; it closes the dialog
                                        // and leaves the form as it was, ready to edit.
                                        dilog_btnDismiss.setVisibility(View.GONE);
                                        dialogButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                    }
                                    // Dismissed after either branch, so the spinner stops whether
                                    // sign-up succeeded or not.
                                    progress.dismiss();
                                } catch (RuntimeException e) {
                                    // Covers malformed JSON, such as a missing data object, so the
                                    // progress dialog is still closed.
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
                        // Any transport failure, not only a lost connection, shows this message.
                        Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }
                });
    }

    /**
     * Shows the fixed terms text in a dialog that closes only through its Ok button.
     */
    private void openDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Terms and conditions\n" +
                "\n" +
                ":- \u201cNorthwind Academy\u201d reserves all the copyright and intellectual right of the contents provided. \n" +
                " \n" +
                ":- it will be exclusive responsibility of user to ensure that there will not be any leakage of data relating to video class, pdf material supplied and any kind of virtual material supplied in connection with classes. \n" +
                " \n" +
                ":- The \u201cNorthwind Academy\u201d shall provide the required class data. The copying of such material and republishing it in any other media is strictly prohibited since it is only for Learning Purpose. \n" +
                " \n" +
                ":- The course will be active for 1 Year from the date of activation of Course. \n" +
                " \n" +
                ":- Any misuse of Brand, Contents and others are liable to termination of contract and consequent to legal Action. \n" +
                " \n" +
                ":- Sharing of login details to other users in order to share the course will be monitored keenly by Northwind Academy Team, if such incidents noticed your registration will be terminated along with course. \n" +
                " \n" +
                ":- Stocks, Futures and Options trading involve substantial risk of loss and are not suitable for every investor. Do Not Take Position unless you are prepared to sustain a Total Loss. The valuation of Futures, stocks and options may fluctuate and as a result, clients may lose more than original investment. \n" +
                " \n" +
                ":- Your Loss could include the money you invested as well as commissions and transaction charges. The information I provide is for education and informational purposes only. \n" +
                " \n" +
                ":- You are responsible for all the risks and financial resources you use and for the chosen trading system. \n" +
                " \n" +
                ":- You should not engage in trading unless you fully understand the nature of the transactions you are entering into and the extent of your exposure to loss. \n" +
                " \n" +
                ":- If you don not fully understand these risks you must seek independent advice from your financial advisor. \n" +
                " \n" +
                ":- It will be illegal if anyone reproduces the content without Prior Intimation in Written from Owner. \n" +
                " \n" +
                ":- All Rights Reserved@ \u201cNorthwind Academy\u201d ");
        // Not cancelable, so tapping outside or pressing back does not close it.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Checks fields in order and reports only the first one that fails; for example, an empty name
     * and an empty phone show just the name error.
     */
    private boolean isValidation() {
        boolean isValid = true;
        if (TextUtils.isEmpty(edt_userName.getText().toString().trim())) {
            isValid = false;
            Toasty.error(this, "Please Enter user name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_email.getText().toString().trim())) {
            isValid = false;
            Toasty.error(this, "Please Enter Email ID", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            isValid = false;
            Toasty.error(this, "Please Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (!checkBox.isChecked()) {
            isValid = false;
            Toasty.error(this, "Please allow terms and condition", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    public static boolean isValidEmail(String email) {
        // Requires non-empty text that fully matches the platform's email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancel in the picker, leaves tvCountry unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == 4008) {

                CN_CODE = data.getStringExtra("CN_CODE");
                STATUS = data.getStringExtra("STATUS");
                // Status "110" means the returned code is shown; any other status falls back to
                // +91, so "110" with code 44 displays "+44".
                if (STATUS.equalsIgnoreCase("110")) {
                    tvCountry.setText("+" + CN_CODE);
                } else {

                    // Default dialling code used when the picker returns without status "110".
                    tvCountry.setText("+91");

                }
            }

        }
    }
}
