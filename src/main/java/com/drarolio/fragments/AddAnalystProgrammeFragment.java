/*
 * Shows an enrollment form for a 21 days challenge, fills five spinners from fixed string arrays,
 * lets the user pick a start and an end time in 12-hour pickers, and posts the answers as one JSON
 * object with Volley. A tap on the submit button runs isValidation, then the extra free-text check
 * for the "Others" broker choice, then hitUrlForPOSTProfile. On success that method shows the
 * server's message and swaps in AnalystProgrammeFragment through HomePageActivity. The widgets,
 * the request queue and the mainvalue string are fields that every handler shares, so onCreateView
 * must run before any click or post can happen.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAnalystProgrammeFragment extends Fragment {

    /**
     * The last entry, "Others", is the exact text that the spinner listener and the submit path
     * compare against to show and then require the free-text card. This array has no prompt entry,
     * so its first item is selected by default and always passes validation.
     */
    String dematdata[] = {"Upstox", "Alice Blue", "Angel", "Others"};
    /**
     * The first entry is a prompt rather than a choice, and isValidation blocks the form while
     * this exact string is still selected, so rewording it means rewording that check too.
     */
    String datasegment[] = {"Which Segment you like to Trade ?", "Nifty", "Bank Nifty", "Stocks", "Commodity"};
    /**
     * As with the segment array, the first entry is a prompt that isValidation matches by its full
     * text to reject an unanswered question.
     */
    String yesray[] = {"Can we use Selfie video in YouTube ?", "Yes", "No"};
    /**
     * The prompt text here must match the string compared in isValidation word for word, including
     * its case.
     */
    String lapyopCom[] = {"DO YOU HAVE LAPTOP OR COMPUTER In 21 days challenge ?", "Yes", "No"};
    /**
     * The whole label is posted as expected_return, so the server receives text such as "10 (%)"
     * and not a bare number.
     */
    String returndata[] = {"Expected Returns Monthly", "5 (%)", "10 (%)", "15 (%)", "20 (%)", "25 (%)", "30 (%)",
            "35 (%)", "40 (%)", "45 (%)", "50 (%)"};
    CustomTextView btn;
    private String dematvalue = "Upstox";
    private String retrnvalue = "5";
    /**
     * Holds the label last chosen in the broker spinner. It starts empty and is read both at
     * submit and while building the request, to decide whether the typed text replaces the spinner
     * value.
     */
    private String mainvalue = "";
    private EditText name, mobile, email, location, profession, trading, age, dematserid, capital, othertext, strategyus, youtub_name, play_store_name;
    private TextView start_time, end_time;
    /**
     * Read from shared preferences in onCreateView and sent unchanged as user_id in the post body.
     */
    private String str_userID = "";
    /**
     * Whatever the constructor stores here is replaced by getActivity() in onCreateView, so the
     * toasts, dialogs and HomePageActivity checks all use the host activity.
     */
    private Context context;
    private CardView othercard;
    private Spinner spinnerlaptop;
    private Spinner spinnerdimat, spinnestudent, spinnereturns, segment_like;
    /**
     * Built anew with every view and stopped in onDestroyView, so its lifetime follows the view
     * rather than the fragment.
     */
    private RequestQueue queue;
    private ImageView imageView;


    public AddAnalystProgrammeFragment() {

    }

    /**
     * The stored context is only a start value, because onCreateView overwrites it with the host
     * activity.
     */
    public AddAnalystProgrammeFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_analyst_programme, container, false);
        // Reassigning here means the instanceof HomePageActivity checks in the listeners test the
        // real host, even when the no-argument constructor was used.
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        btn = rootView.findViewById(R.id.submitBtn);
        name = rootView.findViewById(R.id.name);
        mobile = rootView.findViewById(R.id.mobile);
        email = rootView.findViewById(R.id.email);
        location = rootView.findViewById(R.id.location);
        profession = rootView.findViewById(R.id.profession);
        trading = rootView.findViewById(R.id.tradingex);
        age = rootView.findViewById(R.id.age);
        dematserid = rootView.findViewById(R.id.dematserid);
        capital = rootView.findViewById(R.id.capital);
        othertext = rootView.findViewById(R.id.othertext);
        imageView = rootView.findViewById(R.id.imageView);
        spinnereturns = rootView.findViewById(R.id.spinnereturns);
        spinnerdimat = rootView.findViewById(R.id.spinnerdimat);
        spinnestudent = rootView.findViewById(R.id.spinnestudent);
        segment_like = rootView.findViewById(R.id.segment_like);
        othercard = rootView.findViewById(R.id.othercard);
        strategyus = rootView.findViewById(R.id.strategyus);
        youtub_name = rootView.findViewById(R.id.youtub_name);
        spinnerlaptop = rootView.findViewById(R.id.spinnerlaptop);
        play_store_name = rootView.findViewById(R.id.play_store_name);
        end_time = rootView.findViewById(R.id.end_time);
        start_time = rootView.findViewById(R.id.start_time);
        // The back image swaps in AnalystProgrammeFragment through the host activity. Under any
        // other host the tap does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(new AnalystProgrammeFragment(), false);
                }
            }
        });


        ArrayAdapter<String> dimantdata = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dematdata);
        dimantdata.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerdimat.setAdapter(dimantdata);
        // A Spinner normally reports its first selection after layout, so mainvalue becomes the
        // first broker label before the user touches it, and the card starts hidden.
        spinnerdimat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mainvalue = parent.getItemAtPosition(position).toString();

                // The free-text card is only needed when "Others" is picked
                if (mainvalue.matches("Others")) {
                    // The card that holds othertext only becomes visible here, and the submit
                    // handler then insists that it is filled in.
                    othercard.setVisibility(View.VISIBLE);
                } else {
                    othercard.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The listener does nothing. The answer is read later through getSelectedItem, both in
        // isValidation and in the post body.
        ArrayAdapter<String> student = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, yesray);
        student.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnestudent.setAdapter(student);
        spinnestudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Uses the app's own row layout for both the closed spinner and its dropdown, unlike the
        // other spinners, which use the platform layouts.
        ArrayAdapter<String> spinnerforlap = new ArrayAdapter<String>(context, R.layout.my_spiiner_tex, lapyopCom);
        spinnerforlap.setDropDownViewResource(R.layout.my_spiiner_tex);
        spinnerlaptop.setAdapter(spinnerforlap);
        spinnerlaptop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The chosen label is read only at submit time, so the empty listener below has no effect
        // on what is sent.
        ArrayAdapter<String> segment = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, datasegment);
        segment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        segment_like.setAdapter(segment);
        segment_like.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The value that gets posted comes from getSelectedItem in hitUrlForPOSTProfile and not
        // from this listener, and the retrnvalue field is never touched.
        ArrayAdapter<String> returns = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, returndata);
        returns.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnereturns.setAdapter(returns);
        spinnereturns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                // This calendar seeds the picker with the current hour and minute, and the
                // listener below writes the chosen time back into it.
                final Calendar myCalender = Calendar.getInstance();
                int hour = myCalender.get(Calendar.HOUR_OF_DAY);
                int minute = myCalender.get(Calendar.MINUTE);

                TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The label is only rewritten when the picker's view is reported as shown
                        // on screen.
                        if (view.isShown()) {
                            myCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalender.set(Calendar.MINUTE, minute);
                            String minutes = String.valueOf(minute);
                            // Minutes are always padded to two digits, so a minute of 5 becomes
                            // "05".
                            if (minute < 10)
                                minutes = "0" + minutes;
                            String am_pm = "";

                            String strHrsToShow = String.valueOf(hourOfDay);

                            // Hours 13 to 23 drop by 12 and get PM, and 12 gets PM too. Hour 0 shows
                            // as 12 AM, and hours 1 to 11 keep their value and get AM.
                            if (hourOfDay > 12) {
                                strHrsToShow = String.valueOf(hourOfDay - 12);
                                am_pm = "PM";
                            } else {
                                am_pm = hourOfDay == 12 ? "PM" : "AM";
                            }
                            // Only hours below 10 get a leading zero, and this runs after the
                            // 12-hour shift. Tracing it: 9:05 gives "09 : 05 AM", 0:30 gives "12 :
                            // 30 AM", 12:00 gives "12 : 00 PM", and 14:07 becomes 2 but skips
                            // padding because 14 is not below 10, giving "2 : 07 PM".
                            if (hourOfDay == 0) {
                                strHrsToShow = "12";
                            } else if (hourOfDay < 10) {
                                strHrsToShow = "0" + strHrsToShow;
                            }
                            // The text set here is exactly what isValidation checks for emptiness
                            // and what gets joined into time_sedul.
                            String timeToShow = String.valueOf(strHrsToShow + " : " + minutes + " " + am_pm);
                            start_time.setText(timeToShow);
                        }
                    }
                };
                // The false argument puts the picker in 12-hour mode, matching the AM and PM text
                // that the listener builds.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, myTimeListener, hour, minute, false);
                timePickerDialog.setTitle("Choose hour:");
                // Clearing the window background lets only the Holo dialog content show.
                timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timePickerDialog.show();
            }
        });

        // Works the same as the start-time handler and writes to end_time, so a change to the
        // format in one should be made in the other as well.
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                final Calendar myCalender = Calendar.getInstance();
                int hour = myCalender.get(Calendar.HOUR_OF_DAY);
                int minute = myCalender.get(Calendar.MINUTE);

                TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (view.isShown()) {
                            myCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalender.set(Calendar.MINUTE, minute);
                            String minutes = String.valueOf(minute);
                            if (minute < 10)
                                minutes = "0" + minutes;
                            String am_pm = "";

                            String strHrsToShow = String.valueOf(hourOfDay);

                            // The same 12-hour conversion as for the start time: 13 to 23 drop by
                            // 12 and get PM, 12 gets PM, and 0 shows as 12 AM.
                            if (hourOfDay > 12) {
                                strHrsToShow = String.valueOf(hourOfDay - 12);
                                am_pm = "PM";
                            } else {
                                am_pm = hourOfDay == 12 ? "PM" : "AM";
                            }
                            if (hourOfDay == 0) {
                                strHrsToShow = "12";
                            } else if (hourOfDay < 10) {
                                strHrsToShow = "0" + strHrsToShow;
                            }
                            String timeToShow = String.valueOf(strHrsToShow + " : " + minutes + " " + am_pm);
                            end_time.setText(timeToShow);
                        }
                    }
                };
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, myTimeListener, hour, minute, false);
                timePickerDialog.setTitle("Choose hour:");
                timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timePickerDialog.show();
            }
        });


        // Validation runs first and stops at its first error. Only then is the broker's free text
        // checked, so an empty othertext is reported after every other field has passed.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isValidation()) {
                    if (mainvalue.matches("Others")) {
                        // Whitespace alone counts as empty here, but the untrimmed text is what
                        // gets posted.
                        if (TextUtils.isEmpty(othertext.getText().toString().trim())) {
                            Toasty.error(context, "Please Enter Text", Toast.LENGTH_SHORT).show();
                        } else {
                            hitUrlForPOSTProfile();
                        }
                    } else {
                        hitUrlForPOSTProfile();
                    }
                }
            }
        });


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatchers, so requests still waiting in it are not sent
        // after the view is gone.
        queue.stop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is set on every resume, so it comes back when the user returns from
        // another screen.
        if (context instanceof HomePageActivity) {
            ((HomePageActivity) context).toolbarTitle("21 Days Challenge", false);
        }
    }

    /**
     * Checks the fields in a fixed order, toasts the first failure and stops there, and returns
     * true only when every check passes. Text fields are only tested for blank input after
     * trimming. The spinners fail while their prompt entry is selected. othertext is left to the
     * submit handler.
     */
    private boolean isValidation() {
        boolean isValidate = false;
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            Toasty.error(context, "Please Enter name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobile.getText().toString().trim()) || mobile.getText().toString().length() < 10) {
            Toasty.error(context, "Please Enter valid Phone Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email.getText().toString().trim())) {
            Toasty.error(context, "Please Enter email id", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(location.getText().toString().trim())) {
            Toasty.error(context, "Please Enter location", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(profession.getText().toString().trim())) {
            Toasty.error(context, "Please Enter profession", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(trading.getText().toString().trim())) {
            Toasty.error(context, "Please Enter trading exp.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(age.getText().toString().trim())) {
            Toasty.error(context, "Please Enter age", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(dematserid.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Demat User ID", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(capital.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Capital", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(youtub_name.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Your Youtube Name", Toast.LENGTH_SHORT).show();
        } else if (spinnereturns.getSelectedItem().toString().equals("Expected Returns Monthly")) {
            Toasty.error(context, "Please Select Expected Returns", Toast.LENGTH_SHORT).show();
        } else if (spinnestudent.getSelectedItem().toString().equals("Can we use Selfie video in YouTube ?")) {
            Toasty.error(context, "Please Select Selfie video", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strategyus.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Strategy Using", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(play_store_name.getText().toString().trim())) {
            Toasty.error(context, "Please Enter Playstore Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(start_time.getText().toString().trim())) {
            Toasty.error(context, "Please Select Start Time", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(end_time.getText().toString().trim())) {
            Toasty.error(context, "Please Select End Time", Toast.LENGTH_SHORT).show();
        } else if (segment_like.getSelectedItem().toString().equals("Which Segment you like to Trade ?")) {
            Toasty.error(context, "Please Select Segment Like", Toast.LENGTH_SHORT).show();
        } else if (spinnerlaptop.getSelectedItem().toString().equals("DO YOU HAVE LAPTOP OR COMPUTER In 21 days challenge ?")) {
            Toasty.error(context, "Please Select Laptop or Computer Field", Toast.LENGTH_SHORT).show();
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Checks connectivity, shows a progress dialog the user cannot cancel, builds the JSON body
     * from the form and queues a POST. The dialog is dismissed on both the success path and the
     * error path.
     */
    private void hitUrlForPOSTProfile() {
        /*Post Url Start For Add Enroll */
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            // Each submit sends to this one fixed endpoint, and the only per-user value in the
            // request is user_id.
            String jsonUrl = "https://admin.example/apiv1/add_analyst_enrollment";
            JSONObject postDataParams = new JSONObject();
            try {
                String comdines = "";
                // The demat value is the typed text when "Others" was picked, and the spinner
                // label otherwise, such as "Angel".
                if (mainvalue.matches("Others")) {
                    comdines = othertext.getText().toString();
                } else {
                    comdines = spinnerdimat.getSelectedItem().toString();
                }
                postDataParams.put("name", name.getText().toString());
                postDataParams.put("mobile", mobile.getText().toString());
                postDataParams.put("email", email.getText().toString());
                postDataParams.put("location", location.getText().toString());
                postDataParams.put("profession", profession.getText().toString());
                postDataParams.put("trading_experience_in_years", trading.getText().toString());
                postDataParams.put("age", age.getText().toString());
                postDataParams.put("demat", comdines);
                postDataParams.put("demat_user_id", dematserid.getText().toString());
                postDataParams.put("capital", capital.getText().toString());
                postDataParams.put("expected_return", spinnereturns.getSelectedItem().toString());
                postDataParams.put("course_student", spinnestudent.getSelectedItem().toString());
                postDataParams.put("strategy_using", strategyus.getText().toString());
                postDataParams.put("segment_like", segment_like.getSelectedItem().toString());
                postDataParams.put("laptop_info", spinnerlaptop.getSelectedItem().toString());
                postDataParams.put("user_id", str_userID);
                postDataParams.put("youtube_name", youtub_name.getText().toString());
                postDataParams.put("playstore_name", play_store_name.getText().toString());
                // Joins the two time labels with a hyphen, so 9:00 and 15:30 are sent as "09 : 00
                // AM-3 : 30 PM".
                postDataParams.put("time_sedul", start_time.getText().toString() + "-" + end_time.getText().toString());
                Log.d("add_data", String.valueOf(postDataParams));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("VOllyexception", String.valueOf(e));
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, jsonUrl, postDataParams
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("SENDdataExce", String.valueOf(response));
                    progress.dismiss();
                    try {
                        // Expects a "message" object holding a nested "message" string. If either
                        // is missing, the toast is skipped but the clearing and navigation still
                        // run.
                        JSONObject jsonObjmess = response.getJSONObject("message");
                        UtilFunctions.showToast(jsonObjmess.getString("message"), context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only these seven fields are cleared before the fragment is replaced. The
                    // spinners, times and other text fields keep their values.
                    name.getText().clear();
                    mobile.getText().clear();
                    email.getText().clear();
                    location.getText().clear();
                    profession.getText().clear();
                    trading.getText().clear();
                    age.getText().clear();
                    // The next screen gets a PRODUCT_ID argument of "1" through its Bundle before
                    // it replaces this fragment.
                    AnalystProgrammeFragment analystProgrammeFragment = new AnalystProgrammeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("PRODUCT_ID", "1");
                    analystProgrammeFragment.setArguments(bundle);
                    if (context instanceof HomePageActivity) {
                        ((HomePageActivity) context).replaceFragMain(analystProgrammeFragment, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog is closed and nothing else happens, so no message is
                    // shown and the form keeps everything that was typed.
                    progress.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Builds a Basic authorization value by joining two strings with a colon and
                    // Base64-encoding the result with NO_WRAP, which keeps line breaks out of the
                    // header value.
                    String creds = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // A 60 second timeout with Volley's default retry count and backoff, so a slow POST
            // can be sent again after it times out.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjectRequest);
        } else {
            // Without a connection, no dialog is started and no request is built, and only the
            // no-connection dialog appears.
            DialogUtil.showNoConnectionDialog(context);
        }
        /* Post Url end For Add Enroll Complete*/
    }
}
