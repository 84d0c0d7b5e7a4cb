/*
 * Runs a timed multiple-choice exam screen. It posts the test id to a question service, turns the
 * JSON reply into Quiz_quetion objects with their Quiz_option lists, and shows one question per
 * ViewPager page, with a horizontal strip of page numbers for jumping between them. A successful
 * load starts a countdown measured in minutes. Each page's option list accepts one pick, colours
 * it, shows the solution and appends an Answer_model to the shared answer_model list. Submitting
 * through the bottom sheet, or running out of time, hands the answers to Result, each stamped with
 * the same average time, and closes this activity.
 */
package com.drarolio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.fragments.ActionBottomDialogFragment;
import com.drarolio.model.Answer_model;
import com.drarolio.model.Quiz_option;
import com.drarolio.model.Quiz_quetion;
import com.drarolio.utils.DialogUtil;
import com.drarolio.utils.HtmlTagHandler;
import com.drarolio.utils.URLImageParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the bottom sheet's ItemClickListener makes the sheet's choice arrive in
 * onItemClick, which is the manual submit path; the timer's onFinish is the automatic one.
 */
public class ExamSeries extends AppCompatActivity implements ActionBottomDialogFragment.ItemClickListener {
    private RequestQueue queue;
    private Context context;
    private ViewPager mPager;
    private int currentPage = 0;
    /**
     * right and wrong count first picks per question and are incremented by Mcq_adapter; neither
     * value is put into the extras sent to Result.
     */
    private int wrong = 0;
    private int right = 0;
    private int timer = 1000;
    private LinearLayout next, previous;
    private String str_userID = "";
    private ArrayList<Quiz_quetion> quiz_list = new ArrayList<>();
    private TextView tvAttemptTime, submit;
    private TextView tvAttemptQue;
    private CountDownTimer countDownTimer;
    /**
     * Exam length in whole minutes, parsed from the TOTAL_TIME extra; TIMER converts it to
     * milliseconds and POSTALLDATA subtracts the remaining minutes from the same extra.
     */
    private int durationTime;
    private RecyclerView recycler_view_page_no;
    int timer_thread = 1000;
    int count = 0;
    /**
     * Holds the whole minutes still remaining, not minutes spent. Every timer tick rewrites it,
     * and POSTALLDATA turns it into minutes used.
     */
    private String total_spen_time;
    int question_count = 1;
    int count_page;
    /**
     * One entry per answered question, in the order the questions were answered. Every Mcq_adapter
     * instance appends to this one list, and POSTALLDATA copies it for Result.
     */
    List<Answer_model> answer_model = new ArrayList<>();
    Chronometer chronometer;
    /**
     * Not assigned anywhere in this class, so POSTALLDATA sends its int default, "0", as the
     * history_id extra.
     */
    private int history_id;
    private String mcq_id;
    private Handler handler;
    private String totalQue;
    private String spent_time;
    private String time;
    private PagerAdapterNumber pagerAdapterNumber;
    private SlidingImageAdapter slidingImageAdapter;
    private String product_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Block screenshots and screen recording during the exam
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_exam_series);
        context = this;
        queue = Volley.newRequestQueue(this);
        mcq_id = getIntent().getStringExtra("");
        context = this;
        // This extra's value is used both as the request body's test_id and as the test_id extra
        // passed to Result.
        mcq_id = getIntent().getStringExtra("mcq_id");
        time = getIntent().getStringExtra("TOTAL_TIME");
        // TOTAL_TIME must be a whole number of minutes as a string; Integer.parseInt throws
        // NumberFormatException on a missing or non-numeric extra, which ends onCreate.
        durationTime = Integer.parseInt(time);
        totalQue = getIntent().getStringExtra("TOTAL_QUE");
        product_id=getIntent().getStringExtra("product_id");
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        mPager = findViewById(R.id.mPager);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        submit = findViewById(R.id.submit);
        tvAttemptTime = findViewById(R.id.tvAttemptTime);
        recycler_view_page_no = findViewById(R.id.recycler_view_page_no);
        chronometer = findViewById(R.id.chronometer);
        // The chronometer starts with the screen and is restarted on every page change, so at any
        // moment it measures time spent on the current page.
        chronometer.start();
        // Questions arrive asynchronously. The pager, the number strip and the countdown are only
        // set up inside the success callback, so until then both navigation buttons act on an
        // empty pager.
        getAllData();

        next.setOnClickListener(v -> {
            // On the last page, Next opens the submit bottom sheet instead of advancing; on every
            // other page it moves forward one page with animation.
            if ((mPager.getCurrentItem() + 1) == mPager.getChildCount()) {
                ActionBottomDialogFragment addPhotoBottomDialogFragment =
                        ActionBottomDialogFragment.newInstance();
                addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                        "ActionBottomDialog");
            } else {
                mPager.setCurrentItem(getItem(+1), true);
            }
        });
        previous.setOnClickListener(v -> {
            // Moves back one page. On the first page the target is -1, which ViewPager clamps to
            // 0, so the tap does nothing.
            mPager.setCurrentItem(getdecress(+1), true);
        });
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                System.out.println("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes, Next, Previous and number taps all end here, so this is where
                // currentPage is kept in step with the pager.
                currentPage = position;
                count_page = position + 1;
                LinearLayoutManager layoutManage =
                        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                                false);
                recycler_view_page_no.setLayoutManager(layoutManage);
                recycler_view_page_no.getLayoutManager().scrollToPosition(currentPage);
                // A new number adapter is built on each page change because PagerAdapterNumber
                // fixes its highlighted page at construction.
                PagerAdapterNumber pageNumberAdapter = new PagerAdapterNumber(context, quiz_list, currentPage);
                recycler_view_page_no.setAdapter(pageNumberAdapter);
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                // The milliseconds left after removing whole hours; e.g. 3725000 ms elapsed leaves
                // 125000, which splits into 2 minutes and 5 seconds below. The result is only logged.
                long remainderMillis = elapsedMillis - (int) (elapsedMillis / (1000 * 60 * 60)) * 1000 * 60 * 60;
                int minutes = (int) remainderMillis / (1000 * 60);
                int seconds = (int) remainderMillis - minutes * 1000 * 60;
                seconds = seconds / (1000);
                Log.d("TIME_v", String.valueOf(seconds + "\n" + minutes));
                // Stopping and re-basing on the current elapsed time makes the next page's
                // measurement start from zero.
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue's dispatchers when the activity goes away, so queued requests are
        // no longer processed.
        queue.stop();
    }

    private int getdecress(int i) {
        // Returns the position i pages before the current one; Previous passes 1.
        return mPager.getCurrentItem() - i;
    }

    private int getItem(int i) {
        // Returns the position i pages after the current one; Next passes 1 when it is not on the
        // last page.
        return mPager.getCurrentItem() + i;
    }

    /**
     * Its View parameter matches what an android:onClick layout attribute requires; it opens the
     * same submit sheet that Next shows on the last page.
     */
    public void showBottomSheet(View view) {
        ActionBottomDialogFragment addPhotoBottomDialogFragment =
                ActionBottomDialogFragment.newInstance();
        addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                "ActionBottomDialog");
    }

    /**
     * Sets up the page-number strip and the question pager over the already filled quiz_list;
     * getAllData calls it last. Any exception is swallowed, which leaves the screen without pages.
     */
    private void getDataForPager() {
        try {
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                            false);
            recycler_view_page_no.setLayoutManager(layoutManager);
            pagerAdapterNumber = new PagerAdapterNumber(context, quiz_list, currentPage);
            recycler_view_page_no.setAdapter(pagerAdapterNumber);
            pagerAdapterNumber.notifyDataSetChanged();
            // An offscreen limit equal to the question count keeps every page and its Mcq_adapter
            // alive. A page's answered state and colours therefore survive swiping away and back.
            mPager.setOffscreenPageLimit(quiz_list.size());
            slidingImageAdapter = new SlidingImageAdapter(context, quiz_list);
            mPager.setAdapter(slidingImageAdapter);
            slidingImageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    private void TIMER(){
        // Counts down durationTime minutes, ticking once per second; for example, 30 minutes gives
        // 1,800,000 ms before onFinish runs.
        countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(durationTime), 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows remaining time as minutes plus leftover seconds. With 754000 ms left,
                // minutes is 12 and seconds is 754 minus 720, so the label reads 12 : 34.
                tvAttemptTime.setText("" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                spent_time = "" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                // Only whole minutes are kept. With 12:34 remaining it stores 12, so the partial
                // minute counts as unused time.
                total_spen_time = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
            }

            public void onFinish() {
                // When time runs out the exam is submitted automatically, even if no question was
                // answered.
                POSTALLDATA();
                tvAttemptTime.setText("Time Up!");
            }
        }.start();
    }
    private void POSTALLDATA() {
        // Cancelling stops the countdown, so after a manual submit onFinish cannot run and submit
        // a second time.
        countDownTimer.cancel();
        int Que = Integer.parseInt(totalQue);
        // Minutes used equals the full duration minus the whole minutes left: a 30-minute exam
        // with 12 minutes left gives 18.
        int spenttime = Integer.parseInt(time) - Integer.parseInt(total_spen_time);
        // Average seconds per answered question. Continuing the example, 18 minutes is 1080
        // seconds, and over 9 answers that gives 120. Integer division drops any remainder, and an
        // empty list yields 0 instead of dividing by zero.
        int avg_time = answer_model.size() > 0 ? (spenttime * 60) / answer_model.size() : 0;

        // Copies each recorded answer into a new Answer_model that carries the shared average,
        // because answer_model stores no per-question time.
        List<Answer_model> list = new ArrayList<>();
        for (int i = 0; i < answer_model.size(); i++) {
            Answer_model model_model = new Answer_model();
            model_model.setQues_id(answer_model.get(i).getQues_id());
            model_model.setOption_id(answer_model.get(i).getOption_id());
            model_model.setTime(String.valueOf(avg_time));
            list.add(model_model);
        }

        Intent i = new Intent(this, Result.class);
        i.putExtra("test_id", mcq_id);
        i.putExtra("history_id", String.valueOf(history_id));
        i.putExtra("product_id", String.valueOf(product_id));
        i.putExtra("avg_time", String.valueOf(avg_time));
        Bundle args = new Bundle();
        // The list travels as a Serializable inside a nested Bundle under BUNDLE, so Answer_model
        // must be serializable for the extra to be written.
        args.putSerializable("ARRAYLIST", (Serializable) list);
        i.putExtra("BUNDLE", args);
        startActivity(i);
        // Finishing takes the exam off the back stack, so pressing back from Result does not
        // return to it.
        finish();
    }



    /**
     * Installs a fresh SlidingImageAdapter once for each loaded question. Only the last one stays
     * on the pager, and getDataForPager then replaces it. With an empty list nothing is installed
     * here.
     */
    private void MCQ_EXAM() {
        try {
            for (int i = 0; i < quiz_list.size(); i++) {
                mPager.setOffscreenPageLimit(quiz_list.size());
                slidingImageAdapter = new SlidingImageAdapter(context, quiz_list);
                mPager.setAdapter(slidingImageAdapter);
                slidingImageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(String item, String id) {
        // The sheet's item and id are ignored, so any choice submits, but only after at least one
        // question has been answered.
        if (answer_model.size() > 0) {
            POSTALLDATA();
        } else {
            Toast.makeText(context, "Attempt atleast one question", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Horizontal strip of question numbers. The page to highlight is fixed when the adapter is
     * built, which is why onPageSelected creates a new instance for every page change.
     */
    public class PagerAdapterNumber extends RecyclerView.Adapter<PagerAdapterNumber.MyViewHolder> {
        Context ctx;
        private List<Quiz_quetion> pagerModelsList;
        private int currentPage;
        private int selectedPosition = -1;

        public PagerAdapterNumber(Context ctx, List<Quiz_quetion> quizModels, int currentPage) {
            this.pagerModelsList = quizModels;
            this.ctx = ctx;
            this.currentPage = currentPage;
        }

        @Override
        public PagerAdapterNumber.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pagar_layout_no, parent, false);
            return new PagerAdapterNumber.MyViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final PagerAdapterNumber.MyViewHolder holder, final int position) {
            final Quiz_quetion pagerModel = pagerModelsList.get(position);
            holder.pageNo.setText(String.valueOf(position + 1));
            String question_id = pagerModel.getId();
            // The page equal to currentPage is drawn selected in the primary colour; every other
            // number is drawn in light grey.
            if (position == currentPage) {
                holder.pageNo.setSelected(true);
                holder.pageNo.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.pageNo.setSelected(false);
                holder.pageNo.setTextColor(ctx.getResources().getColor(R.color.light_Grey));
            }
            // Every bind also moves the pager to currentPage, so after a tap changes currentPage
            // and triggers a rebind, pager and strip point at the same question.
            mPager.setCurrentItem(currentPage);
            holder.pageNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the position differs from the current page, selecting it fires
                    // onPageSelected, which installs a new number adapter. notifyDataSetChanged
                    // redraws this instance with the tapped number highlighted.
                    mPager.setCurrentItem(position);
                    currentPage = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return pagerModelsList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView pageNo;
            private TextView queStion;

            public MyViewHolder(View view) {
                super(view);
                pageNo = view.findViewById(R.id.tv_questionNo);
            }
        }
    }

    /**
     * Backing out cancels the countdown, so onFinish cannot later submit a closed exam. No answers
     * are sent to Result on this path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tvAttemptTime.setText("Time Up!");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }

    private void getAllData() {
        // Without a connection only the no-connection dialog appears: no request is made, the
        // pager stays empty and no timer starts.
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The user cannot dismiss the spinner; only the success or error callback closes it.
            progress.setCancelable(false);
            progress.show();
            JSONObject obj = new JSONObject();

            try {
                // The request body has a single test_id field; if put fails, the request is still
                // sent with whatever the object holds.
                obj.put("test_id", mcq_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest request =
                    new JsonObjectRequest(Request.Method.POST, "https://admin.quizapp.example/apiv1/test_question_options", obj
                            , new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ResponceMcqAllQuEStion", String.valueOf(response));
                            progress.dismiss();
                            JSONObject response1 = null;
                            JSONObject response2 = null;
                            try {
                                response1 = response.getJSONObject("status");
                                String statusVal = response1.getString("status");

                                // Questions are loaded only when status is exactly "1". Any other
                                // value leaves the screen empty, with the spinner already
                                // dismissed.
                                if (statusVal.matches("1")) {
                                    response2 = response.getJSONObject("data");
                                    JSONArray array = response2.getJSONArray("question_option");
                                    // Each array element becomes one Quiz_quetion. getString
                                    // throws JSONException on a missing key, which stops the loop
                                    // at that element.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        Quiz_quetion moodel = new Quiz_quetion();
                                        moodel.setId(obj.getString("id"));
                                        moodel.setPractice_test_id(obj.getString("practice_test_id"));
                                        moodel.setQUESTIONS(obj.getString("question"));
                                        moodel.setSolution(obj.getString("solution"));
                                        moodel.setLevel(obj.getString("level"));
                                        moodel.setNo_of_options(obj.getString("no_of_options"));
                                        moodel.setCorrect_option_id(obj.getString("correct_option_id"));
                                        moodel.setConceptual_type(obj.getString("conceptual_type"));
                                        moodel.setAuthor(obj.getString("author"));

                                        JSONArray question1_array = obj.getJSONArray("options");
                                        ArrayList<Quiz_option> item_list = new ArrayList<Quiz_option>();
                                        for (int s = 0; s < question1_array.length(); s++) {
                                            JSONObject obj1 = question1_array.getJSONObject(s);
                                            Quiz_option model = new Quiz_option();
                                            model.setId(obj1.getString("id"));
                                            model.setPractice_question_id(obj1.getString("practice_question_id"));
                                            model.setNo_of_options(obj1.getString("no_of_options"));
                                            model.setOptions(obj1.getString("options"));
                                            item_list.add(model);
                                            // setOption receives the same growing list on every
                                            // pass, so it ends up holding all options. A question
                                            // with an empty options array never has setOption
                                            // called.
                                            moodel.setOption(item_list);
                                        }
                                        quiz_list.add(moodel);
                                    }
                                    // MCQ_EXAM puts a pager adapter in place, then TIMER starts
                                    // the countdown, and getDataForPager last sets up both the
                                    // final pager adapter and the number strip.
                                    MCQ_EXAM();
                                    TIMER();
                                    getDataForPager();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only closes the spinner. No message is shown, and
                            // nothing is retried beyond the Volley policy set below.
                            progress.dismiss();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Each request carries HTTP Basic authentication: a fixed
                            // user:password string, Base64-encoded with NO_WRAP so no line break
                            // ends up inside the header value.
                            byte[] credentials = "API_USER:API_PASSWORD".getBytes();
                            String base64_encoded = Base64.encodeToString(credentials, Base64.NO_WRAP);
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", "Basic " + base64_encoded);
                            return headers;
                        }
                    };

            // A 20-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            int timeoutPeriod = 20000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutPeriod,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);
            queue.add(request);

        } else DialogUtil.showNoConnectionDialog(context);
    }

    /**
     * Option list for a single question; an option counts as right when its id equals correctOptId.
     */
    public class Mcq_adapter extends RecyclerView.Adapter<Mcq_adapter.MyViewHolder> {

        private Context context;
        private List<Quiz_option> optionalModelList;
        private int selected_position;
        private String correctOptId, solution, question_id, subjectid;
        private Quiz_option optionalModel;
        private List<Quiz_quetion> pagerDataList;
        /**
         * imageParser is shared by the whole adapter; each new view holder replaces it with a
         * parser bound to that holder's option text view.
         */
        URLImageParser imageParser;
        /**
         * flag "1" means this page's question is still open. The first pick sets it to "2", and
         * after that any tap only shows a toast.
         */
        String flag = "1", coorctanser, subjectname;
        private int optionIndex;
        int pos = -1;
        private int position;
        private String questionID;

        public Mcq_adapter(List<Quiz_option> optionModel, Context ctx, String correctOptionId, String solution,
                           List<Quiz_quetion> pagerDataList, int position, String subjectid, String question_id) {
            this.context = ctx;
            this.optionalModelList = optionModel;
            this.correctOptId = correctOptionId;
            this.solution = solution;
            this.pagerDataList = pagerDataList;
            this.position = position;
            this.subjectid = subjectid;
            this.question_id = question_id;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_option, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // optionalModel is overwritten on each bind, so it only holds the last option that was
            // bound.
            optionalModel = optionalModelList.get(position);
            String option = optionalModel.getOptions();
            String qid = optionalModel.getPractice_question_id();
            // Option text is HTML, rendered with imageParser for inline images and HtmlTagHandler
            // for tag handling.
            Spanned htmlSpanOption = Html.fromHtml(option, imageParser, new HtmlTagHandler());
            holder.webview.setText(htmlSpanOption);

            // Colours are read from tags stored on the Quiz_option models, so any rebind, whether
            // from notifyDataSetChanged or from scrolling, redraws the green correct option and
            // the red wrong pick.
            if (optionalModelList.get(position).getTag() != null) {
                if (optionalModelList.get(position).getTag().equals("green")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.cardLayout.setBackground(context.getDrawable(R.drawable.select_green_bg));
                    }
                    holder.webview.setTextColor(Color.BLACK);
                } else if (optionalModelList.get(position).getTag().equals("red")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.cardLayout.setBackground(context.getDrawable(R.drawable.select_red));
                        holder.webview.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            }
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answer_model models = new Answer_model();
                    // Before the pick is judged, the correct option is tagged green, so the right
                    // answer is revealed whichever option was tapped; optionIndex is a field and
                    // is left at the list size.
                    for (optionIndex = 0; optionIndex < optionalModelList.size(); optionIndex++) {
                        if (correctOptId.equals(optionalModelList.get(optionIndex).getId())) {
                            selected_position = optionIndex;
                            optionalModelList.get(optionIndex).setTag("green");
                        }
                    }
                    if (flag.matches("1")) {
                        // A correct pick records the question with the correct option id. A wrong
                        // pick records the chosen option's id and tags that option red.
                        if (correctOptId.equals(optionalModelList.get(position).getId())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.cardLayout.setBackground(context.getDrawable(R.drawable.select_green_bg));
                                right++;
                                Log.d("QUESTUON", question_id);
                                models.setQues_id(question_id);
                                models.setOption_id(correctOptId);
                                answer_model.add(models);
                            }
                            holder.webview.setTextColor(Color.BLACK);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.cardLayout.setBackground(context.getDrawable(R.drawable.select_red));
                                holder.webview.setTextColor(context.getResources().getColor(R.color.white));
                                wrong++;
                                optionalModelList.get(position).setTag("red");
                                models.setQues_id(question_id);
                                models.setOption_id(optionalModelList.get(position).getId());
                                answer_model.add(models);
                            }
                        }
                        // The solution HTML is set only on the tapped row's holder, not on the
                        // other options.
                        Spanned htmlSpan = Html.fromHtml(solution, imageParser, null);
                        holder.tvSolution.setText(htmlSpan);
                        selected_position = holder.getAdapterPosition();
                        pos = holder.getAdapterPosition();
                        // Locking the question makes any later tap on this page show the
                        // already-attempted toast. Each page has its own adapter and flag, so
                        // other pages stay open.
                        flag = "2";
                        // Redrawing the whole list makes the green tag set above appear on the
                        // correct option as well as on the tapped one.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "You have already attempted." + "", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return optionalModelList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView optiA;
            private TextView webview;
            private RelativeLayout cardLayout;
            private CardView cardSolution;
            private TextView tvSolution;

            public MyViewHolder(View view) {
                super(view);
                webview = view.findViewById(R.id.webview);
                cardLayout = view.findViewById(R.id.cardLayout);
                cardSolution = view.findViewById(R.id.cardSolution);
                tvSolution = view.findViewById(R.id.tvSolution);
                optiA = view.findViewById(R.id.optiA);
                imageParser = new URLImageParser(webview, context);
            }
        }
    }

    /**
     * Builds one page per question. Each page has its own option RecyclerView and Mcq_adapter,
     * holding that question's correct option id, solution and question id.
     */
    public class SlidingImageAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;
        private Mcq_adapter pagerOptionAdapter;
        private List<Quiz_quetion> pagerDataList;
        private URLImageParser imageParser;

        public SlidingImageAdapter(Context ctx, List<Quiz_quetion> dataList) {
            this.context = ctx;
            this.pagerDataList = dataList;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View itemView = inflater.inflate(R.layout.item_quiz, view, false);
            final Quiz_quetion model = pagerDataList.get(position);
            final TextView title = itemView.findViewById(R.id.webview);
            final TextView subjectname = itemView.findViewById(R.id.subjectname);
            RecyclerView pagerOptRecyclerView = itemView.findViewById(R.id.optionRecycler);
            final Quiz_quetion dataModels = pagerDataList.get(position);
            dataModels.setFlag(true);
            // A new parser is bound to this page's question text view, so images embedded in the
            // question HTML load into that view.
            imageParser = new URLImageParser(title, context);
            String question = model.getQUESTIONS();
            Log.d("VALUE_QUES", model.getQUESTIONS());


            Spanned htmlSpanQues = Html.fromHtml(question, imageParser, new HtmlTagHandler());
            title.setText(htmlSpanQues);

            Log.d("urlDatadd", "data:text/html;base64," + new String(question));
            String correctId = model.getCorrect_option_id();
            String solutionID = model.getSolution();
            Log.d("VALUE_COUNT", solutionID);

            // A one-column grid stacks the options vertically, one per row.
            pagerOptRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            // correctId (the question's correct_option_id) goes into correctOptionId, which every
            // click compares option ids against; solutionID (its solution) is shown after a pick.
            pagerOptionAdapter = new Mcq_adapter(pagerDataList.get(position).getOption(), context, correctId,
                    solutionID, pagerDataList, position, "", model.getId());
            pagerOptRecyclerView.setAdapter(pagerOptionAdapter);
            pagerOptionAdapter.notifyDataSetChanged();
            // The inflated view is itself the page's key object, which lets isViewFromObject match
            // it by equality and destroyItem remove it with a cast.
            view.addView(itemView, 0);
            return itemView;

        }

        @Override
        public int getCount() {
            return pagerDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
