/*
 * Shows one past quiz attempt split into three lists of questions: correct, incorrect and skipped.
 * onCreate resolves the attempt id, binds the views, then posts that id to the history-details
 * endpoint. The response is parsed into Server_data items, each holding its Server_option list,
 * and appended to three lists that back the three RecyclerViews. Each list gets a
 * SubContentAdapter tagged "1", "2" or "3". Tapping a row sends that question's options, the
 * correct and chosen option ids, the question HTML and the tag to Question_view as intent extras.
 */
package com.drarolio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.drarolio.model.Server_data;
import com.drarolio.model.Server_option;
import com.drarolio.utils.DialogUtil;
import com.drarolio.utils.HtmlTagHandler;
import com.drarolio.utils.URLImageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result_mcq extends AppCompatActivity {
    private Context context;
    private RequestQueue queue;
    /**
     * One list per answer category; each gets an adapter only when its JSON array has at least one
     * entry.
     */
    private RecyclerView recycler_skip,recycler_correct,recycler_wrong;
    /**
     * Built in correct_data, wrong_data and skip_data; they stay null while the matching category
     * is empty.
     */
    SubContentAdapter skipadapter,corradapter,wrongadapter;
    ImageView back_v;
    /**
     * Attempt id sent as "test_hist_id"; it is resolved in onCreate before the request is made.
     */
    String mcq_id ="";


    /**
     * Appended to by the response callback and handed to the adapters as is, so the adapters read
     * these same list objects.
     */
    private List<Server_data> skip_quest = new ArrayList<>();
    private List<Server_data> correct_ques = new ArrayList<>();
    private List<Server_data> wrong_quest = new ArrayList<>();
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window content out of non-secure displays
        // such as the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_result_mcq);
        context = this;
        // One Volley queue per activity instance; onDestroy stops it.
        queue = Volley.newRequestQueue(Result_mcq.this);
        mcq_id = getIntent().getStringExtra("mcq_id");
        SharedPreferences sharedPreferences  =context.getSharedPreferences("QUIZ_PREFS", Context.MODE_PRIVATE);
        // The stored "mcqid" wins over the intent extra, which is used only as the default.
        // StartMcqtest writes the same id to this preference just before it starts this activity.
        mcq_id = sharedPreferences.getString("mcqid",mcq_id);
        // Views must be bound before the request, because the response callback reaches the
        // RecyclerView fields through correct_data, wrong_data and skip_data.
        inti();
        hotforresult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue created in onCreate.
        queue.stop();
    }

    private void inti() {
        recycler_skip = findViewById(R.id.recycler_skip);
        recycler_correct = findViewById(R.id.recycler_correct);
        recycler_wrong = findViewById(R.id.recycler_wrong);
        back_v = findViewById(R.id.back_v);

        back_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Result_mcq.this.finish();
            }
        });
    }

    /**
     * Posts the attempt id and fills the three lists from the reply. Volley runs both listeners on
     * the main thread, so the callbacks can touch views directly.
     */
    private void hotforresult(){
        // Without a connection no request is queued; only the no-connection dialog is shown, and
        // the lists stay empty.
        if (DialogUtil.checkInternetConnection(context))  {
            ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The spinner can't be dismissed by the user; only the success or error listener
            // closes it.
            progress.setCancelable(false);
            progress.show();
            JSONObject jsonObjectSend = new JSONObject();
            try {
                // Only a JSONException from put reaches the catch. The request is still sent, with
                // whatever the object holds.
                jsonObjectSend.put("test_hist_id", mcq_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.quizapp.example/apiv1/get_quiz_history_details", jsonObjectSend, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ResponceMcqSINGLE_DATA", String.valueOf(response));
                    // Dismissed before parsing, so the dialog closes even if a JSONException stops
                    // parsing part-way.
                    progress.dismiss();

                    try {
                        JSONObject status = response.getJSONObject("status");
                        String status_txt = status.getString("status");
                        // matches treats "1" as a regex that must cover the whole string, so only
                        // exactly "1" passes. Any other status skips all parsing and leaves the
                        // screen empty.
                        if (status_txt.matches("1")) {
                            JSONObject data = response.getJSONObject("data");

                            // Categories are parsed in a fixed order: correct, then incorrect,
                            // then skipped. Each one's adapter is built as soon as its own loop
                            // ends.
                            JSONArray correct_ques_arr = data.getJSONArray("correct_ques");
                            // An empty array adds nothing and never calls correct_data, so that
                            // RecyclerView keeps no adapter.
                            if (correct_ques_arr.length() > 0) {
                                for (int i = 0; i < correct_ques_arr.length(); i++) {
                                    JSONObject single_quest_data = correct_ques_arr.getJSONObject(i);
                                    Server_data dataList = new Server_data();
                                    // getString throws JSONException when a key is absent. That
                                    // aborts this loop and every category after it.
                                    String skip_id = single_quest_data.getString("id");
                                    String question = single_quest_data.getString("question");
                                    String correct_option_id = single_quest_data.getString("correct_option_id");
                                    String correct_option = single_quest_data.getString("correct_option");;
                                    String user_option_id = single_quest_data.getString("user_option_id");

                                    dataList.setId(skip_id);
                                    dataList.setQuestion(question);
                                    dataList.setCorrectOptionId(correct_option_id);
                                    dataList.setCorrectOption(correct_option);
                                    dataList.setUserOptionId(user_option_id);
                                    // Options keep their server order. Index 0 is later sent as
                                    // "first_option" and so on, so this order decides which slot
                                    // each option shows in.
                                    JSONArray optionsArr = single_quest_data.getJSONArray("options");
                                    ArrayList<Server_option> list = new ArrayList<>();
                                    if (optionsArr.length()>0){
                                        for (int j = 0; j<optionsArr.length(); j++){
                                            JSONObject single_option = optionsArr.getJSONObject(j);
                                            Server_option op = new Server_option();
                                            String o_id = single_option.getString("option_id");
                                            String option = single_option.getString("option");
                                            op.setOptionId(o_id);
                                            op.setOption(option);
                                            list.add(op);
                                            // The same list instance is set on every pass, so it
                                            // ends up holding all options. With an empty array
                                            // setOptions is never called.
                                            dataList.setOptions(list);
                                        }
                                    }
                                    correct_ques.add(dataList);

                                }
                                // Called once after the loop, so the adapter is built on the
                                // complete list.
                                correct_data();
                            }

                            // Incorrect answers come under the key "incorrect_quest" and go to the
                            // adapter tagged "2".
                            JSONArray wrong_ques_arr = data.getJSONArray("incorrect_quest");
                            if(wrong_ques_arr.length() > 0) {
                                for (int i = 0; i < wrong_ques_arr.length(); i++) {
                                    JSONObject single_quest_data = wrong_ques_arr.getJSONObject(i);
                                    Server_data dataList = new Server_data();
                                    String skip_id = single_quest_data.getString("id");
                                    String question = single_quest_data.getString("question");
                                    String correct_option_id = single_quest_data.getString("correct_option_id");
                                    String correct_option = single_quest_data.getString("correct_option");;
                                    String user_option_id = single_quest_data.getString("user_option_id");

                                    dataList.setId(skip_id);
                                    dataList.setQuestion(question);
                                    dataList.setCorrectOptionId(correct_option_id);
                                    dataList.setCorrectOption(correct_option);
                                    dataList.setUserOptionId(user_option_id);
                                    JSONArray optionsArr = single_quest_data.getJSONArray("options");
                                    ArrayList<Server_option> list = new ArrayList<>();
                                    if (optionsArr.length()>0){
                                        for (int j = 0; j<optionsArr.length(); j++){
                                            JSONObject single_option = optionsArr.getJSONObject(j);
                                            Server_option op = new Server_option();
                                            String o_id = single_option.getString("option_id");
                                            String option = single_option.getString("option");
                                            op.setOptionId(o_id);
                                            op.setOption(option);
                                            list.add(op);
                                            dataList.setOptions(list);
                                        }
                                    }

                                    wrong_quest.add(dataList);

                                }
                                wrong_data();
                            }

                            // Skipped questions come under "skip_quest" and go to the adapter
                            // tagged "3".
                            JSONArray skip_ques_arr = data.getJSONArray("skip_quest");
                            if (skip_ques_arr.length() > 0){
                                for (int i = 0; i < skip_ques_arr.length(); i++) {
                                    JSONObject single_quest_data = skip_ques_arr.getJSONObject(i);
                                    Server_data dataList = new Server_data();
                                    String skip_id = single_quest_data.getString("id");
                                    String question = single_quest_data.getString("question");
                                    String correct_option_id = single_quest_data.getString("correct_option_id");
                                    String correct_option = single_quest_data.getString("correct_option");;
                                    String user_option_id = single_quest_data.getString("user_option_id");

                                    dataList.setId(skip_id);
                                    dataList.setQuestion(question);
                                    dataList.setCorrectOptionId(correct_option_id);
                                    dataList.setCorrectOption(correct_option);
                                    dataList.setUserOptionId(user_option_id);
                                    JSONArray optionsArr = single_quest_data.getJSONArray("options");
                                    ArrayList<Server_option> list = new ArrayList<>();

                                    if (optionsArr.length()>0){
                                        for (int j = 0; j<optionsArr.length(); j++){
                                            JSONObject single_option = optionsArr.getJSONObject(j);
                                            Server_option op = new Server_option();
                                            String o_id = single_option.getString("option_id");
                                            String option = single_option.getString("option");
                                            op.setOptionId(o_id);
                                            op.setOption(option);
                                            list.add(op);
                                            dataList.setOptions(list);
                                        }

                                    }
                                    // Each item keeps user_option_id as the server sent it;
                                    // nothing here looks at its value.
                                    skip_quest.add(dataList);

                                }

                                skip_data();
                            }


                        }
                    } catch (JSONException e) {
                        // Categories already bound before the failing one stay on screen. For
                        // example, a missing key inside "incorrect_quest" leaves the correct list
                        // shown and the skipped list empty.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the spinner closes and the error is only logged; the three lists
                    // stay empty.
                    progress.dismiss();
                    Log.d("ResponceMcqSINGLE_DATA", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String apiPassword = "API_PASSWORD";
                    String apiKey = "API_USER";

                    String base64ID = apiKey + ":" + apiPassword;
                    // NO_WRAP keeps line breaks out of the Base64 output, because a header value
                    // may not contain them.
                    String authString = "Basic " + Base64.encodeToString(base64ID.getBytes(), Base64.NO_WRAP);

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", authString);
                    return headers;
                }
            };

            // Socket timeout of 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Sent asynchronously; hotforresult returns before any result is ready.
            queue.add(jsonObjectRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }



    }

    /**
     * Runs only after skip_quest holds every parsed skipped question.
     */
    private void skip_data() {

        recycler_skip.setHasFixedSize(true);
        recycler_skip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The tag "3" is passed on unchanged to Question_view as the "type" extra for rows in this
        // list.
        skipadapter = new SubContentAdapter(context, skip_quest,"3");
        recycler_skip.setAdapter(skipadapter);
        skipadapter.notifyDataSetChanged();
    }

    private void correct_data() {

        recycler_correct.setHasFixedSize(true);
        recycler_correct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Tag "1" marks the correct-answer list when a row is opened.
        corradapter = new SubContentAdapter(context, correct_ques,"1");
        recycler_correct.setAdapter(corradapter);
        corradapter.notifyDataSetChanged();
    }


    private void wrong_data() {

        recycler_wrong.setHasFixedSize(true);
        recycler_wrong.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Tag "2" marks the incorrect-answer list when a row is opened.
        wrongadapter = new SubContentAdapter(context, wrong_quest,"2");
        recycler_wrong.setAdapter(wrongadapter);
        wrongadapter.notifyDataSetChanged();
    }

    /**
     * Renders one category as numbered rows of question HTML. A tap forwards the tapped item's
     * data and the category tag to Question_view.
     */
    private class SubContentAdapter extends RecyclerView.Adapter<SubContentAdapter.MyViewHolder> {

        private List<Server_data> subContentModelsList;
        private Context context;
        /**
         * Category tag fixed at construction ("1", "2" or "3"). Every row of this adapter sends
         * the same value.
         */
        private String type;
        /**
         * Replaced with a new URLImageParser on each bind, so it refers only to the row bound most
         * recently.
         */
        private URLImageParser p;
        public SubContentAdapter(Context context, List<Server_data> subContentModelsList, String type) {
            this.context = context;
            this.subContentModelsList = subContentModelsList;
            this.type = type;
        }

        @Override
        public SubContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sub_content_quest, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SubContentAdapter.MyViewHolder holder, int position) {
            // Reads straight from the activity's list, so the positions match the order in which
            // the server returned the questions.
            final Server_data subContentModel = subContentModelsList.get(position);

            // The question is HTML. URLImageParser, tied to this row's TextView, serves as the
            // image getter for img tags, and HtmlTagHandler receives tags that Html does not
            // handle itself.
            Spanned spanned = Html.fromHtml(subContentModel.getQuestion(), p = new URLImageParser(holder.questionname, context), new HtmlTagHandler());
            holder.questionname.setText(spanned);
            // Numbering is one-based from the adapter position; position 0 shows "1. ".
            holder.count.setText(String.valueOf(position + 1) + ". ");
            // Each bind sets a new listener holding this row's item, so a recycled view never
            // opens the item it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pasadaata(subContentModel.getOptions(),subContentModel.getCorrectOptionId(),subContentModel.getUserOptionId(),type,subContentModel.getQuestion());
                }
            });

        }

        // Opens the question view for questions with three or four options
        private void pasadaata(List<Server_option> options, String correctOptionId, String userOptionId,String type,String question){
            // Routing depends on the option count. Exactly four fills all four slots, exactly
            // three fills three and leaves the fourth empty, and other counts start no activity.
            Log.d("SIze_BE", String.valueOf(options.size()));
            if (options.size() > 3){
                // Checked inside size > 3, so only a count of exactly four reaches this block.
                if (options.size() == 4){
                    String optionff = options.get(0).getOption();
                    String optionss = options.get(1).getOption();
                    String optiontt = options.get(2).getOption();
                    String optionforc = options.get(3).getOption();

                    String optionfidd = options.get(0).getOptionId();
                    String optionsid = options.get(1).getOptionId();
                    String optiontid = options.get(2).getOptionId();
                    String optionfor = options.get(3).getOptionId();

                    // Each option's text and id travel as separate extras, matched by slot
                    // position: first, second, third, forth.
                    Intent nextv = new Intent(context,Question_view.class);
                    nextv.putExtra("first_option", optionff);
                    nextv.putExtra("second_option", optionss);
                    nextv.putExtra("third_option", optiontt);
                    nextv.putExtra("forth_option", optionforc);

                    nextv.putExtra("first_option_id", optionfidd);
                    nextv.putExtra("second_option_id", optionsid);
                    // Question_view must read the third id under this key exactly as spelled.
                    nextv.putExtra("third_otpion_id", optiontid);
                    nextv.putExtra("forth_option_id", optionfor);

                    // correct_id and user_input_id let Question_view compare the answer with the
                    // choice; for a skipped item, user_input_id is whatever the server sent.
                    nextv.putExtra("correct_id",correctOptionId);
                    nextv.putExtra("user_input_id",userOptionId);
                    // The raw question HTML is passed, not the rendered Spanned, so Question_view
                    // has to parse it again.
                    nextv.putExtra("htmlSpan",question);
                    nextv.putExtra("type",type);
                    context.startActivity(nextv);
                }
            } else if (options.size() == 3){
               // Three-option questions use the same keys as the four-option case.
               String optionfff = options.get(0).getOption();
               String optionsss = options.get(1).getOption();
               String optionttt = options.get(2).getOption();

               String optionfiddd = options.get(0).getOptionId();
               String optionsidd = options.get(1).getOptionId();
               String optiontidd = options.get(2).getOptionId();

                Intent nextv = new Intent(context,Question_view.class);
                nextv.putExtra("first_option", optionfff);
                nextv.putExtra("second_option", optionsss);
                nextv.putExtra("third_option", optionttt);
                // The fourth slot's text and id are sent as empty strings instead of being left
                // out, so every key is present in both cases.
                nextv.putExtra("forth_option", "");

                nextv.putExtra("first_option_id", optionfiddd);
                nextv.putExtra("second_option_id", optionsidd);
                nextv.putExtra("third_otpion_id", optiontidd);
                nextv.putExtra("forth_option_id", "");

                nextv.putExtra("correct_id",correctOptionId);
                nextv.putExtra("user_input_id",userOptionId);
                nextv.putExtra("htmlSpan",question);
                nextv.putExtra("type",type);
                context.startActivity(nextv);
            }


        }


        @Override
        public int getItemCount() {
            // Counts the whole category list; nothing is filtered or paged.
            return subContentModelsList.size();
        }

        /**
         * Holds the question TextView, which is also the image parser's target, and the number
         * label for one row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView questionname,count;

            @SuppressLint("WrongViewCast")
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                questionname = itemView.findViewById(R.id.questionname);
                count = itemView.findViewById(R.id.count);
            }
        }
    }
}
