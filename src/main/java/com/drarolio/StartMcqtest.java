/*
 * Shows the details of one MCQ test and the user's earlier attempts, and starts the exam. onCreate
 * binds the views, reads the test id, product id and user id, then posts them to the test-details
 * endpoint. The reply fills the question count, duration and name labels and the fields the start
 * button forwards to ExamSeries. It also builds a history list whose rows open Result_mcq for a
 * chosen attempt. The attempt id goes both as an extra and as the "mcqid" preference in
 * QUIZ_PREFS.
 */
package com.drarolio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.beans.McqHistory;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMcqtest extends AppCompatActivity {
    private TextView question,duration,subject;
    private Button start;
    private ImageView arrow_back;
    private Context context;
    /**
     * Created only in a successful response, on the list that ConversionHelper returned.
     */
    private Mcq_history_adapter mcq_history_adapter;

    private RequestQueue queue;
    private RecyclerView historydata;
    private CardView loaderCard;
    /**
     * mcq_id is the test id from the launching intent under "Id"; str_userID comes from
     * SharedPrefManager under "sharedPref_userID".
     */
    private String str_userID = "",mcq_id="";
    /**
     * Set only from a successful response; they stay null while the request is pending or after it
     * fails.
     */
    private String test_id,product_id,toal_question,total_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps screenshots and the recent-apps preview from showing this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_start_mcqtest);
        context =this;
        queue = Volley.newRequestQueue(this);
        // loaderCard and, through inti, the start button must both be bound before
        // hitUrlForMCQDetail, because customLoader touches both.
        loaderCard = findViewById(R.id.loaderCard);
        inti();
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        mcq_id = getIntent().getStringExtra("Id");
        product_id = getIntent().getStringExtra("product_id");
        // The request starts before the listener is attached. That is harmless, because the reply
        // arrives later on the main thread and customLoader(true) has hidden the button in the
        // meantime.
        hitUrlForMCQDetail();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a count above zero continues. For example, null after a failed request, or
                // "0", shows the toast instead.
                if (toal_question != null && Integer.parseInt(toal_question) > 0){
                    Intent nextv = new Intent(StartMcqtest.this,ExamSeries.class);
                    // Forwards the id returned by the server, not the "Id" extra, under the key
                    // "mcq_id".
                    nextv.putExtra("mcq_id",test_id);
                    nextv.putExtra("TOTAL_QUE",toal_question);
                    nextv.putExtra("TOTAL_TIME",total_time);
                    nextv.putExtra("product_id",product_id);
                    startActivity(nextv);
                } else{
                    Toast.makeText(context, "Questions Not Found.. !", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of this activity's queue.
        queue.stop();
    }

    private void inti() {
        question = findViewById(R.id.question);
        duration = findViewById(R.id.duration);
        subject = findViewById(R.id.subject);
        start = findViewById(R.id.start);
        historydata = findViewById(R.id.historydata);
        arrow_back = findViewById(R.id.arrow_back);

        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartMcqtest.this.finish();
            }
        });
    }


    /**
     * Posts test_id and user_id and fills the summary labels and the history list from the reply.
     * A missing connection shows only the no-connection dialog.
     */
    private void hitUrlForMCQDetail() {
        if (DialogUtil.checkInternetConnection(context))  {
            // Shows the loader card and hides the start button until a listener calls
            // customLoader(false).
            customLoader(true);
            JSONObject jsonObjectSend = new JSONObject();
            try {
                jsonObjectSend.put("test_id", mcq_id);
                jsonObjectSend.put("user_id", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Volley delivers both listeners on the main thread, so they update views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.quizapp.example/apiv1/test_details", jsonObjectSend, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ResponceMcqDetails", String.valueOf(response));
                    // The button comes back whatever the outcome of parsing, since this runs
                    // before any JSON is read.
                    customLoader(false);
                    try {
                        JSONObject status = response.getJSONObject("status");
                        String status_txt = status.getString("status");

                        // Exact match on "1"; any other status leaves the labels at their layout
                        // defaults and toal_question null.
                        if (status_txt.matches("1")) {
                            JSONObject mcq_details = response.getJSONObject("data");
                            // Kept as a string; the start button parses it only when tapped.
                            toal_question = mcq_details.getString("total_question");
                            question.setText(toal_question);
                            total_time = mcq_details.getString("duration");
                            // Duration is shown with " min" appended, for example "30 min", but
                            // forwarded without the suffix.
                            duration.setText(total_time + " min");
                            subject.setText(mcq_details.getString("name"));
                            test_id = mcq_details.getString("id");

                            JSONArray result_history_arr = response.getJSONObject("data").getJSONArray("result_history");
                            // The field is replaced with the list ConversionHelper returns, not
                            // filled in place.
                            mcqHistoryList = ConversionHelper.getMcqListHist(result_history_arr);
                            // Made visible only when history exists; nothing here hides it again.
                            if (mcqHistoryList.size() > 0){
                                historydata.setVisibility(View.VISIBLE);
                            }

                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(context, 1);
                            historydata.setLayoutManager(mLayoutManager);
                            historydata.hasFixedSize();
                            historydata.setItemAnimator(new DefaultItemAnimator());
                            // The current size is captured once as historyCount, which bounds the
                            // rows shown in the adapter.
                            mcq_history_adapter = new Mcq_history_adapter(context, mcqHistoryList,mcqHistoryList.size());
                            historydata.setAdapter(mcq_history_adapter);
                            mcq_history_adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the loader is hidden. toal_question stays null, so the start
                    // button shows the toast.
                    customLoader(false);
                }
            }) {
                // Basic auth from a fixed user:password pair, Base64 encoded with NO_WRAP so the
                // header value has no line breaks.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String apiPassword = "API_PASSWORD";
                    String apiKey = "API_USER";

                    String base64ID = apiKey + ":" + apiPassword;
                    String authString = "Basic " + Base64.encodeToString(base64ID.getBytes(), Base64.NO_WRAP);

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", authString);
                    return headers;
                }
            };

            // 20000 ms timeout, with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }


    }

    /**
     * true shows the loader and hides start; false does the reverse. This keeps the button out of
     * reach while a request is in flight.
     */
    public void customLoader(boolean val) {
        if (val) {
            loaderCard.setVisibility(View.VISIBLE);
            loaderCard.setClickable(false);
            start.setVisibility(View.GONE);
        } else {
            loaderCard.setVisibility(View.GONE);
            loaderCard.setClickable(true);
            start.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts empty, so the adapter has a list before the first reply; it is replaced once the
     * reply is parsed.
     */
    private List<McqHistory> mcqHistoryList = new ArrayList<>();

    private class Mcq_history_adapter extends RecyclerView.Adapter<Mcq_history_adapter.Viewholder> {
        Context ctx;
        private List<McqHistory> quiz_history;
        /**
         * historyCount decides which rows are hidden; currentPage is not read in the shown code.
         */
        private int historyCount,currentPage;
        /**
         * historyCount is fixed when the adapter is built and is not updated if the list later changes
         * size.
         */
        public Mcq_history_adapter(Context ctx, List<McqHistory> quiz_history, int historyCount) {
            this.quiz_history = quiz_history;
            this.ctx = ctx;
            this.historyCount = historyCount;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mcq_history, parent, false);
            return new Viewholder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Mcq_history_adapter.Viewholder viewholder, final int i) {


            // With more than five entries only the last five are shown
            if (historyCount > 5) {
                // With 8 entries, historyCount - 5 is 3, so indices 0 to 2 collapse and indices 3
                // to 7 show labelled "4." to "8.". Numbering keeps the full-list index.
                if (i >= historyCount - 5) {
                    viewholder.header.setVisibility(View.VISIBLE);
                    viewholder.srno.setText(String.valueOf(i + 1) + ".");
                    viewholder.topics.setText(quiz_history.get(i).getName());
                    viewholder.date.setText(quiz_history.get(i).getDate());
                } else {
                    // Visibility is set on every path because rows are recycled. A view that was
                    // hidden before must be shown again when it is bound to a visible index.
                    viewholder.header.setVisibility(View.GONE);
                }
            } else {
                viewholder.header.setVisibility(View.VISIBLE);
                viewholder.srno.setText(String.valueOf(i + 1) + ".");
                viewholder.topics.setText(quiz_history.get(i).getName());
                viewholder.date.setText(quiz_history.get(i).getDate());
            }
            // The listener is set even on collapsed rows. It captures index i, so it opens the
            // attempt at that position.
            viewholder.score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences sharedPreferences  =ctx.getSharedPreferences("QUIZ_PREFS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // apply updates the in-memory preferences at once, so Result_mcq reads this id
                    // in onCreate even before the write reaches disk.
                    editor.putString("mcqid", quiz_history.get(i).getQuiz_hist_id());
                    editor.apply();

                    // The same id also goes as the "mcq_id" extra; Result_mcq uses it only when
                    // the preference is absent.
                    Intent nextiv = new Intent(ctx,Result_mcq.class);
                    nextiv.putExtra("mcq_id",quiz_history.get(i).getQuiz_hist_id());
                    ctx.startActivity(nextiv);

                }
            });


        }


        @Override
        public int getItemCount() {
            // Returns the full list size, so hidden rows still count as items, just with a
            // collapsed header.
            return quiz_history.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            TextView srno,topics,date,score;
            LinearLayout header;
            public Viewholder(@NonNull View itemView) {
                super(itemView);
                header = itemView.findViewById(R.id.header);
                srno = itemView.findViewById(R.id.srno);
                topics = itemView.findViewById(R.id.topics);
                date = itemView.findViewById(R.id.date);
                score = itemView.findViewById(R.id.score);
            }
        }
    }
}
