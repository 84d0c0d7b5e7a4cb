/*
 * Shows a signed-in student's purchased courses as a one-column list and checks whether the
 * session still belongs to this device. Once the view exists, initViews reads the user id from
 * shared preferences, builds the Volley queue and posts for the course list. The reply becomes a
 * model list that the inner adapter binds row by row, working out the days left from each purchase
 * time and opening a TAbContentFrag when a row is tapped. checkLogIntrue then posts for the user's
 * stored token, and if it differs from this device's ANDROID_ID, logoutfunction posts a logout and
 * asks the HomePageActivity host to sign out. All three requests share one queue, which is stopped
 * when the view is destroyed, and all send the same Basic Authorization header.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentDashboard extends Fragment {
    /**
     * Set from getActivity() in initViews; every request, cast and dialog below goes through it,
     * so initViews must run before any of them.
     */
    private Context context;
    private RecyclerView studentDashboardRecycler;
    private StudentDashAdapter studentDashAdapter;
    private ImageView cartEmpty;
    private String str_userID="";
    /**
     * Replaced with a new list on each course-list reply, and the adapter is handed that same list
     * instance.
     */
    private List<PurchedStudentModel> getPurchedCourseList=new  ArrayList<>();
    private String proId="";

    /**
     * Sets the toolbar title on every resume, and only when the host really is a HomePageActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomePageActivity) {
        ((HomePageActivity) getActivity()).toolbarTitle("Student Dashboard",false);
        }
    }
    private String str_token="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_student_dashboard, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has to come first because checkLogIntrue reads the context and queue that it
        // sets up.
        initViews(getView());
        checkLogIntrue();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers when the view is torn down; a rebuilt view gets a fresh
        // queue from initViews.
        queue.stop();
    }
    private RequestQueue queue;
    private void initViews(View v) {
        // Assigns context as a side effect while building the queue; the preference reads on the
        // following lines depend on it.
        queue = Volley.newRequestQueue(context = getActivity());
        str_userID= SharedPrefManager.getPreferences(context,"sharedPref_userID");
        studentDashboardRecycler=(RecyclerView)v.findViewById(R.id.studentDashboardRecycler);
        str_token =SharedPrefManager.getPreferences(context,"token_match");
        cartEmpty=(ImageView)v.findViewById(R.id.cartEmpty);
        hitUrlForSutudentDetail();

    }
    private void hitUrlForSutudentDetail() {
        // With no connection, only a dialog is shown and nothing is queued; otherwise the host's
        // loader stays visible until one of the two listeners hides it. The cast assumes the host
        // is HomePageActivity.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity)context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userID);
                Log.d("user_id",String.valueOf(jsonObject));

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                    "https://admin.courses.example/apiv1/purchasedcourseslist_new", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("StudendDashBoard", String.valueOf(response));
                            ((HomePageActivity)context).customLoader(false);

                            try {
                                // ConversionHelper builds the models from the whole reply; an
                                // empty list swaps the recycler for the empty-cart image, but the
                                // adapter below is still attached.
                                getPurchedCourseList= ConversionHelper.getPurchedCourseList(response);
                                if(getPurchedCourseList.size()==0)
                                {
                                    studentDashboardRecycler.setVisibility(View.GONE);
                                    cartEmpty.setVisibility(View.VISIBLE);
                                }

                                // A one-span grid lays the rows out like a vertical list, and a
                                // new adapter is built on every reply instead of the old one being
                                // updated.
                                GridLayoutManager studentDashboard = new GridLayoutManager(context, 1);
                                studentDashboardRecycler.setLayoutManager(studentDashboard);
                                studentDashboardRecycler.hasFixedSize();
                                studentDashboardRecycler.setItemAnimator(new DefaultItemAnimator());
                                studentDashAdapter=new StudentDashAdapter(context,getPurchedCourseList);
                                studentDashboardRecycler.setAdapter(studentDashAdapter);
                                studentDashAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity)context).customLoader(false);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Joins the two parts as user:password and Base64-encodes them with NO_WRAP,
                    // so the Basic header value carries no line break.
                    String creds = String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);

                    return headers;
                }
            };
            // 60000 ms first timeout, one retry, backoff 1.0: Volley grows the timeout by itself
            // times the multiplier, so the retry waits up to 120000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Binds each purchased course to an item_student_dash row, reading the list it was given by
     * reference, so it sees exactly the list the fragment built for that reply.
     */
    private class StudentDashAdapter extends RecyclerView.Adapter<StudentDashAdapter.MyViewHolder> {
        private Context context;
        private List<PurchedStudentModel>dashboardModelList;
        private String prodId="";

        public StudentDashAdapter(Context context, List<PurchedStudentModel>dashboardModelList) {
            this.context = context;
            this.dashboardModelList = dashboardModelList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_student_dash, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final PurchedStudentModel purchedStudentModel = dashboardModelList.get(position);
            // getStarRating and getSeekbarProgrss must hold numeric text, because parseFloat and
            // parseInt throw on anything else; the progress text is reused as the percent label.
            holder.rating.setRating(Float.parseFloat(purchedStudentModel.getStarRating()));
            holder.ratingTV.setText(purchedStudentModel.getTvRating());
            holder.headingSubject.setText(purchedStudentModel.getSubName());
            holder.subjectDesc.setText(purchedStudentModel.getSubDesc());
            holder.productMood.setText(purchedStudentModel.getProductMood());
            holder.proGressBar.setProgress(Integer.parseInt(purchedStudentModel.getSeekbarProgrss()));
            holder.txtProgrss.setText(purchedStudentModel.getSeekbarProgrss() + "%");

            // The purchase date shown is the part of created_at before the first space; if there
            // is no space, the whole string is shown.
            String[] split = purchedStudentModel.getCreated_at().split(" ");
            String date = split[0];
            holder.purchased_date.setText(date);
            holder.till_date.setText(purchedStudentModel.getDays());

            // The purchase time and the current time both go through this pattern, so now is cut
            // to whole seconds before the two are subtracted.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            String currdate = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            String difference;
            try {
                Date date1 = format.parse(purchedStudentModel.getCreated_at());
                Date date2 = format.parse(currdate);
                // printDifference returns whole elapsed days as text, which is why it can be
                // parsed back into an int on the next step.
                difference = printDifference(date1, date2);
                // Days left = course validity minus days elapsed since purchase
                int daysLeft = Integer.parseInt(purchedStudentModel.getDays()) - Integer.parseInt(difference);
                // Example: days "30" with 12 days elapsed gives 18, shown as "Expired in 18 Days".
                // With 30 or more days elapsed the result is zero or less, and only "Expired" is
                // shown; both branches use red.
                if (daysLeft > 0) {
                    holder.expires.setTextColor(context.getResources().getColor(R.color.red));
                    holder.expires.setText("Expired in "+String.valueOf(daysLeft) + " Days");

                } else {
                    holder.expires.setTextColor(context.getResources().getColor(R.color.red));
                    holder.expires.setText("Expired");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.layoutClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The thumbnail is written to shared preferences under THUB_URL and also put
                    // into the bundle below.
                    SharedPrefManager.SetPreferences(context, "THUB_URL", purchedStudentModel.getThumbnail());
                    TAbContentFrag tAbContentFrag=new TAbContentFrag();
                    Bundle bundle=new Bundle();
                    // PRODUCT_ID and coursesId both carry the course id; ORDER_ID and the
                    // fragment's user id travel with them.
                    bundle.putString("PRODUCT_ID",purchedStudentModel.getId());
                    bundle.putString("ORDER_ID",purchedStudentModel.getOrderId());
                    bundle.putString("coursesId",purchedStudentModel.getId());
                    bundle.putString("str_userID",str_userID);
                    bundle.putString("THUB_URL", purchedStudentModel.getThumbnail());
                    tAbContentFrag.setArguments(bundle);

                    // Navigation happens only when the adapter's context is HomePageActivity;
                    // otherwise a tap just saves the thumbnail.
                    if (context instanceof HomePageActivity) {
                        ((HomePageActivity) context).replaceFragMain(tAbContentFrag, true);
                    }
                }
            });

            // Glide loads the thumbnail URL asynchronously into the row's icon.
            Glide.with(context)
                    .load(purchedStudentModel.getThumbnail())
                    .into(holder.imgIcon);
        }

        /**
         * Splits the millisecond gap into days, hours, minutes and seconds but returns only the
         * days, truncated toward zero. Example: 190,800,000 ms is 2 days and 5 hours, so "2" is
         * returned; an end time before the start gives zero or a negative count.
         */
        public String printDifference(Date startDate, Date endDate) {
            long different = endDate.getTime() - startDate.getTime();
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;
            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;
            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;
            long elapsedSeconds = different / secondsInMilli;
            return String.valueOf(elapsedDays);
        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is the list fetched together with
            // this adapter.
            return dashboardModelList.size();
        }

        /**
         * Holds each row's views, looked up once when the row is inflated, so binding does not
         * search the view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RatingBar rating;
            private CustomTextView ratingTV;
            private ImageView imgIcon;
            private CustomTextView headingSubject;
                    private CustomTextView subjectDesc;
            private LinearLayout layoutClicked;
            private ProgressBar proGressBar;
            private CustomTextView txtProgrss;
            private CustomTextView productMood;
            private CustomTextView expires;
            private CustomTextView purchased_date;
            private CustomTextView till_date;

            public MyViewHolder(View view) {
                super(view);
                ratingTV=(CustomTextView)view.findViewById(R.id.ratingTV);
                // The rating bar is looked up under the id review.
                rating=(RatingBar)view.findViewById(R.id.review);
                imgIcon=(ImageView)view.findViewById(R.id.videoImg);
                headingSubject=(CustomTextView)view.findViewById(R.id.subjectName);
                subjectDesc=(CustomTextView)view.findViewById(R.id.descriptionDESC);
                layoutClicked=(LinearLayout)view.findViewById(R.id.layoutClicked);
                proGressBar=(ProgressBar)view.findViewById(R.id.customProgress);
                txtProgrss=(CustomTextView)view.findViewById(R.id.txtProgrss);
                productMood=(CustomTextView)view.findViewById(R.id.productMood);
                expires=(CustomTextView)view.findViewById(R.id.expires);
                purchased_date=(CustomTextView)view.findViewById(R.id.purchased_date);
                till_date=(CustomTextView)view.findViewById(R.id.till_date);


            }
        }
    }

    // Logs the user out when the server's stored token no longer matches this device's id.
    public void checkLogIntrue() {
        // Read once here and captured by the listener; this is the value the server's token is
        // compared with.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        final String str_userId = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", str_userId);

            Log.d("uiyoui", String.valueOf(jsonObject));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the course-list request, this post skips the connection check and the loader, and
        // its errors are dropped.
        JsonObjectRequest up_cart_request = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                "https://admin.courses.example/apiv1/app_user_info", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Respnise", response.toString());

                try {

                    // The reply must contain a status object whose own status field is "1" (in any
                    // case) before data.token is read; a missing key throws a JSONException, which
                    // is only logged.
                    JSONObject jsonObject = response.getJSONObject("status");
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject jsonObject1 = response.getJSONObject("data");
                        String table_token = jsonObject1.get("token").toString();
                        Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                        Log.d("Respnise", deviceId);
                        // String.matches reads deviceId as a regular expression that must cover
                        // the whole token; any mismatch calls logoutfunction.
                        if (!table_token.matches(deviceId)) {
                            logoutfunction();
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String creds = String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);

                return headers;
            }
        };

        queue.add(up_cart_request);
    }


    private void logoutfunction() {
        // With no connection, the no-connection dialog is shown and the user stays signed in.
        if (DialogUtil.checkInternetConnection(context)) {
            final String str_userId = SharedPrefManager.getPreferences(context, "sharedPref_userID");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userId);
                // Sends this device's ANDROID_ID as token_device next to the user id.
                jsonObject.put("token_device", Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                Log.d("uiyoui", String.valueOf(jsonObject));

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest up_cart_request = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                    "https://admin.courses.example/apiv1/app_logout", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("respno_logout", response.toString());

                    try {
                        // The status object is fetched only to confirm that it is present; its
                        // contents are never read, and once it is found the host's getOut signs
                        // the user out.
                        response.getJSONObject("status");


                        ((HomePageActivity) getActivity()).getOut(context);



                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed logout shows Volley's error text as a toast and leaves the user
                    // signed in.
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                    String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);

                    return headers;
                }
            };

            queue.add(up_cart_request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }


    }
}
