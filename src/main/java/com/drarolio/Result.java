/*
 * Shows the score for a finished quiz. On creation it reads the user from SharedPrefManager and
 * takes the list of Answer_model answers plus the test, history and product ids from the intent,
 * then posts them as JSON to the server. The server's reply supplies the correct, wrong,
 * unattempted and percentage figures, which fill the text views, pick a feedback message and drive
 * three animated circular progress bars. The returned history id is saved in QUIZ_PREFS, and the
 * button opens Result_mcq with the test id. Views must be bound in inti before upload_data,
 * because the response callback writes to them.
 */
package com.drarolio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.model.Answer_model;
import com.drarolio.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result extends AppCompatActivity {
    TextView correct,wrong,unanswered,accurecy,tv,time_text,username;
    TextView data_get;
    /**
     * pStatus, timecount and accuracy_count are the live counters of the three bar animations.
     * They start at 0 and are never reset, so each animation counts up from wherever its counter
     * last stopped.
     */
    int pStatus = 0;
    int timecount = 0;
    int accuracy_count = 0;
    private RequestQueue queue;
    private Context context;
    private ProgressBar timeprocess,percentageProgressbar,rightProgressbar;
    String avg_time, mcq_id, history_id,product_id;
    ArrayList<Answer_model> object;
    RecyclerView recyler_result;
    private Button start_result;
    private ImageView back_v;

    int correctanspercentage;
    int correctan=0,wrongans=0,unattans=0,totalquestion=0,result_percentagew =0;
    private String str_userID="";
    private String str_username="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_result);
        context=Result.this;
        queue= Volley.newRequestQueue(this);
        str_userID=SharedPrefManager.getPreferences(context,"sharedPref_userID");
        str_username=SharedPrefManager.getPreferences(context,"username");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        // The caller must put a Bundle under "BUNDLE" holding an ArrayList of Answer_model under
        // "ARRAYLIST". A missing bundle throws on this line, and the list is sent as it is in
        // upload_data.
        object = (ArrayList<Answer_model>) bundle.getSerializable("ARRAYLIST");
        mcq_id=getIntent().getStringExtra("test_id");
        history_id=getIntent().getStringExtra("history_id");
        product_id=getIntent().getStringExtra("product_id");
        // avg_time is shown as seconds and later parsed as an int by TIMEDUE, so it must be a
        // whole-number string.
        avg_time=getIntent().getStringExtra("avg_time");
        inti();
        // upload_data only queues the request, and the score views are filled later on the main
        // thread when the response arrives, so until then they show their layout defaults.
        upload_data();
        username.setText(str_username);


        start_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result_mcq gets the test id under the key mcq_id, while the saved history id
                // reaches it through QUIZ_PREFS instead.
                Intent intent=new Intent(Result.this, Result_mcq.class);
                intent.putExtra("mcq_id", mcq_id);
                startActivity(intent);

            }
        });

    }


    private void inti() {
       correct=findViewById(R.id.correct);
       wrong=findViewById(R.id.wrong);
       unanswered=findViewById(R.id.unanswered);
       accurecy=findViewById(R.id.accurecy);
       tv=findViewById(R.id.tv);
       time_text=findViewById(R.id.time_text);
       username=findViewById(R.id.username);

        start_result=findViewById(R.id.start_result);
        back_v=findViewById(R.id.back_v);
        back_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightProgressbar=findViewById(R.id.rightProgressbar);
        percentageProgressbar=findViewById(R.id.percentageProgressbar);
        timeprocess=findViewById(R.id.timeprocess);
        data_get=findViewById(R.id.data_get);
    }


    private void upload_data() {
        // Without a connection nothing is sent and only the no-connection dialog appears, so the
        // score views stay unfilled.
        if (DialogUtil.checkInternetConnection(context)) {
            ProgressDialog progress = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The user cannot cancel the dialog, and only the success and error listeners dismiss
            // it.
            progress.setCancelable(false);
            progress.show();
            JSONObject jsonRequest = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();

                // Each answer becomes one object with ques_id, option_id and time, and an empty
                // list still sends an empty mcqresults array.
                for (int i=0;i<object.size();i++){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("ques_id",object.get(i).getQues_id());
                    jsonObject.put("option_id",object.get(i).getOption_id());
                    jsonObject.put("time",object.get(i).getTime());

                    jsonArray.put(jsonObject);
                }
                jsonRequest.put("test_id",mcq_id);
                jsonRequest.put("user_id",str_userID);
                // String.valueOf turns a null history_id into the text "null" instead of leaving
                // the field out.
                jsonRequest.put("quiz_hist_id",String.valueOf(history_id));
                jsonRequest.put("product_id",product_id);
                jsonRequest.put("mcqresults",jsonArray);


                Log.d("Dtata", String.valueOf(jsonRequest.toString()));

            } catch (JSONException je) {
                je.printStackTrace();
            }

            // Volley delivers both listeners on the main thread, which is why they can touch views
            // and dismiss the dialog directly.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://admin.quizhost.example/apiv1/save_quiz_answers", jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ResponceMcqUpload", String.valueOf(response));
                            progress.dismiss();
                            try {
                                JSONObject jsonObject_Status = response.getJSONObject("status");
                                String code = jsonObject_Status.getString("status");
                                // Only status "1" fills the screen, and any other code just
                                // dismisses the dialog and leaves the views as they were.
                                if (code.matches("1")) {

                                    JSONObject jsonObject = response.getJSONObject("data");
                                    String quiz_hist_id=String.valueOf(jsonObject.get("quiz_hist_id"));
                                    correct.setText(jsonObject.getString("correct")+" correct");
                                    wrong.setText(jsonObject.getString("wrong") +" incorrect");
                                    unanswered.setText(jsonObject.getString("lefts") +" unattempt");

                                    tv.setText( jsonObject.getString("correct")+"/"+ jsonObject.getString("total_ques"));
                                    time_text.setText( avg_time+"\nSeconds");
                                    accurecy.setText( jsonObject.getString("percentage") +"\nPercent");

                                    // percentage must be a whole-number string for parseInt. For
                                    // example, 20 gives the first message, 21 through 50 give the
                                    // second, and 51 and above give the third.
                                    if (Integer.parseInt(jsonObject.getString("percentage")) <=20){
                                        data_get.setText("Focus on Learning first... Need lot of Improvement..");
                                    }else if (Integer.parseInt( jsonObject.getString("percentage") ) <=50){
                                        data_get.setText("Need Improvement...Focus On Learning...!");

                                    }else {
                                        data_get.setText("You are Good....Well done...!");
                                    }


                                    // Keeps the server's quiz_hist_id under "mcqid" in the
                                    // QUIZ_PREFS file, which Result_mcq reads.
                                    SharedPreferences preferences=context.getSharedPreferences("QUIZ_PREFS",MODE_PRIVATE);
                                    SharedPreferences.Editor myEdit=preferences.edit();
                                    myEdit.putString("mcqid",quiz_hist_id);
                                    myEdit.apply();
                                    // All three animations start together and run in parallel, and
                                    // the right bar is also driven by the percentage, not by the
                                    // correct count.
                                    Percentage( jsonObject.getString("percentage"));
                                    CORRECT(jsonObject.getString("percentage") );
                                    TIMEDUE(avg_time);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // After the retry fails, the dialog closes and the error is only logged, so
                    // the screen keeps its defaults.
                    Log.d("ResponceMcqUpload", error.toString());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Basic authentication: a fixed user:password pair is Base64-encoded without
                    // line breaks and attached to every attempt of this request.
                    String creds = String.format("%s:%s", "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Authorization", auth);
                    return headerMap;
                }
            };
            // The request uses a first timeout of 20000 ms, one retry and a backoff multiplier of
            // 1. Volley grows the timeout by timeout times multiplier, so the retry waits up to
            // 40000 ms, about 60 s in all before the error listener runs.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1, 1f));
            queue.add(jsonObjReq);
        }else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }

    private void Percentage(final String percentage) {

        Drawable draw = getResources().getDrawable(R.drawable.accuracy_circular);
        percentageProgressbar.setProgress(0);
        // A secondary progress of 100 fills the track drawn behind the animated primary progress.
        percentageProgressbar.setSecondaryProgress(100);
        percentageProgressbar.setMax(100);
        percentageProgressbar.setProgressDrawable(draw);
        // The Handler binds to the thread that calls Percentage, which is the main thread when it
        // is called from the response listener, so the posted runnables update the views there.
        Handler accuracy = new Handler();


        new Thread(new Runnable() {

            public void run() {

                // The loop counts up one step every 16 ms until it reaches the target, so 75
                // percent takes 75 steps, about 1.2 s. Each posted runnable reads accuracy_count
                // when it runs, so the label may jump to a later value instead of showing every
                // step.
                while (accuracy_count < Integer.parseInt(percentage)) {
                    accuracy_count++;
                    // Update the progress bar and display the
                    //current value in the text view
                    accuracy.post(new Runnable() {
                        public void run() {
                            percentageProgressbar.setProgress(accuracy_count);
                            accurecy.setText( accuracy_count+"\n Percent");
                        }
                    });
                    try {
                        // Just to display the progress slowly
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void CORRECT(final String percentage) {

        Drawable draw = getResources().getDrawable(R.drawable.right_circular);
        rightProgressbar.setProgress(0);
        rightProgressbar.setSecondaryProgress(100);
        rightProgressbar.setMax(100);
        rightProgressbar.setProgressDrawable(draw);
        Handler handler = new Handler();


        new Thread(new Runnable() {

            public void run() {

                // This uses the same stepping as Percentage, with pStatus written by the
                // background thread and read on the main thread inside the posted runnable.
                while (pStatus < Integer.parseInt(percentage)) {
                    pStatus++;
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            rightProgressbar.setProgress(pStatus);
                        }
                    });
                    try {
                        // Just to display the progress slowly
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void TIMEDUE(final String avg_time) {

        Drawable draw = getResources().getDrawable(R.drawable.timer_circular);
        timeprocess.setProgress(0);
        timeprocess.setSecondaryProgress(100);
        timeprocess.setMax(100);
        timeprocess.setProgressDrawable(draw);
        Handler handler = new Handler();


        new Thread(new Runnable() {

            public void run() {

                // avg_time is a count of seconds, and a value above 100 keeps the loop running
                // past the bar's max of 100, where ProgressBar clamps the shown progress to full.
                while (timecount < Integer.parseInt(avg_time)) {
                    timecount++;
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            timeprocess.setProgress(timecount);
                        }
                    });
                    try {
                        // Just to display the progress slowly
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
