/*
 * Validates the typed doubt when submit is tapped, checks connectivity, then posts product id,
 * user id and question as one JSON body, closing the screen when the reply has status "1". The
 * submit button is disabled from the moment a request is queued until either listener runs, which
 * keeps one doubt from being sent twice.
 */
package com.drarolio.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;

import org.json.JSONObject;

/**
 * Asks a doubt about one product (extra PRODUCT_ID) and posts it with add_doubt. The extra
 * total_validity_doubt, the number of doubts the user may still ask, is shown above the question.
 */
public class Add_doubt extends AppCompatActivity {

    private Context context;
    private String proID = "";
    private EditText et_question;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doubt);
        context = this;
        proID = getIntent().getStringExtra("PRODUCT_ID");
        ((TextView) findViewById(R.id.tv_doubts_left)).setText("Doubts left: " + getIntent().getStringExtra("total_validity_doubt"));
        et_question = (EditText) findViewById(R.id.et_question);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text made only of spaces counts as empty and gets the field
                // error instead of a request.
                String question = et_question.getText().toString().trim();
                if (question.isEmpty()) {
                    et_question.setError("Please enter your doubt");
                } else if (DialogUtil.checkInternetConnection(context)) {
                    addDoubt(question);
                } else {
                    DialogUtil.showNoConnectionDialog(context);
                }
            }
        });
    }

    private void addDoubt(String question) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("product_id", proID);
            // The user id is read from shared preferences under sharedPref_userID at send time,
            // not when the screen opens.
            jsonBody.put("user_id", SharedPrefManager.getPreferences(context, "sharedPref_userID"));
            jsonBody.put("question", question);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_submit.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursebackend.example/apiv1/add_doubt",
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The button is re-enabled before parsing, so a reply without the expected message
                // or status objects still leaves it usable; such a reply only has its exception
                // printed.
                btn_submit.setEnabled(true);
                try {
                    UtilFunctions.showToast(response.getJSONObject("message").getString("message"), context);
                    // The server message is toasted for every reply that parses; only status "1"
                    // closes the screen, so on any other status the question stays for editing and
                    // another try.
                    if (response.getJSONObject("status").getString("status").equals("1")) {
                        // Doubt_frag lists the user's doubts again when it shows once more.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show a fixed message rather than the server's, and keep
                // the screen open.
                btn_submit.setEnabled(true);
                UtilFunctions.showToast("Could not send your doubt, please try again", context);
            }
        });
        Volley.newRequestQueue(context).add(request);
    }
}
