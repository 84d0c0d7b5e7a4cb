/*
 * Shows the dashboard for one purchased course. initViews reads the product ID and thumbnail URL,
 * binds the views and click handlers, then calls hitUrlForTabDashBoard, which posts the product
 * and stored user IDs and fills the views from the reply. The reply also sets orderID, coursesId
 * and download_link, which the content and download handlers read later, so those handlers see
 * empty strings until a request succeeds. The content, MCQ, doubts and links tabs replace this
 * fragment through HomePageActivity, passing a Bundle with the product ID and thumbnail URL.
 * Expiry compares the purchase time plus the package duration in days with the current time.
 */
package com.drarolio.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.TabDashBoardModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomButton;
import com.drarolio.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TabDashBoardFrag extends Fragment {
    private CustomTextView subName,subDesc,tvnAme,tvratiNg,tvenrolled,tvvidio,tvquiz,tvdocument,txtProgrss,expires,purchased_date,till_date;
    private ProgressBar progrssBar;
    private Context context;
    /**
     * Read from shared preferences in initViews, then sent as user_id in the request and passed to
     * the content tab.
     */
    private String str_userID ="";
    /**
     * Created in the constructor so it is never null, and replaced wholesale by ConversionHelper's
     * result on a successful response.
     */
    private List<TabDashBoardModel> tabDashBoardModelList;
    private RequestQueue queue;
    private ImageView videoPlayImg;
    /**
     * Static, so one value is shared by every instance of this fragment; initViews stores the
     * "THUB_URL" preference value in it whichever branch runs.
     */
    private static String THUB_URL;
    private CustomButton layoutBoard,layoutContent,layout_mcq,layoutDoubts;
    private RelativeLayout tab_dash_layout,links,download_links;
    /**
     * All start empty; proID comes from the arguments, while the others are set only inside the
     * response loop, so handlers that pass or use them see "" until data arrives.
     */
    private String youtubeLink = "",proID="",orderID="",coursesId="",download_link="";


    public TabDashBoardFrag() {
        tabDashBoardModelList = new ArrayList<>();
    }

    /**
     * Sets the host toolbar title each time the fragment becomes visible, but only when the host
     * is HomePageActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity()  instanceof HomePageActivity){
            ((HomePageActivity)getActivity()).toolbarTitle("Dashboard",false);


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tab_dash_board, container, false);

    }

    /**
     * Views are bound here because initViews needs getView() and an attached activity to serve as
     * context for the request queue.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
    }

    /**
     * Uses getActivity() as the context for the request queue, preferences and Picasso, so it must
     * run while the fragment is attached; getArguments() must also be non-null.
     */
    private void initViews(View view) {
        context = getActivity();
        queue= Volley.newRequestQueue(context);
        proID = getArguments().getString("PRODUCT_ID");
        THUB_URL = getArguments().getString("THUB_URL");
        Log.d("PRODUCT_ID_dashboard",proID);
        str_userID=SharedPrefManager.getPreferences(context, "sharedPref_userID");
        Log.d("Str_dashboard",str_userID);
        subName = view.findViewById(R.id.classBoardName);
        subDesc = view.findViewById(R.id.description);
        tvnAme = view.findViewById(R.id.nameDS);
        tvratiNg = view.findViewById(R.id.TvRating);
        tvvidio = view.findViewById(R.id.txtVideo);
        tvquiz = view.findViewById(R.id.tvquiz);
        tvdocument = view.findViewById(R.id.tvdocument);
        tvenrolled = view.findViewById(R.id.tvenrolled);
        progrssBar = view.findViewById(R.id.customProgress);
        txtProgrss = view.findViewById(R.id.txtProgrss);
        videoPlayImg = view.findViewById(R.id.videoPlay);
        tab_dash_layout = view.findViewById(R.id.tab_dash_layout);

        layoutBoard = view.findViewById(R.id.layoutDashboard);
        layoutContent = view.findViewById(R.id.layout_content);
        layoutDoubts = view.findViewById(R.id.layout_doubt);
        layout_mcq = view.findViewById(R.id.layout_mcq);
        expires = view.findViewById(R.id.expires);
        till_date = view.findViewById(R.id.till_date);
        purchased_date = view.findViewById(R.id.purchased_date);
        links = view.findViewById(R.id.links);
        download_links = view.findViewById(R.id.download_links);

        // Both branches load the "THUB_URL" preference with the logo as placeholder, so the
        // argument value only decides which branch runs; if the load call throws, the logo alone
        // is shown.
        if(THUB_URL == null){
            THUB_URL=SharedPrefManager.getPreferences(context, "THUB_URL");
            try {
                Picasso.with(context).load(THUB_URL)
                        .placeholder(R.drawable.tp_logo)
                        .into(videoPlayImg);
            }catch (Exception e){
                e.printStackTrace();
                Picasso.with(context)
                        .load(R.drawable.tp_logo)
                        .into(videoPlayImg);
            }

        }else {

            THUB_URL=SharedPrefManager.getPreferences(context, "THUB_URL");


            try {
                Picasso.with(context).load(THUB_URL)
                        .placeholder(R.drawable.tp_logo)
                        .into(videoPlayImg);
            }catch (Exception e){
                e.printStackTrace();
                Picasso.with(context).load(R.drawable.tp_logo)
                        .into(videoPlayImg);
            }
        }

        // The dashboard tab only restyles the three tab buttons to mark itself active and shows a
        // "Current Page" toast, without navigating.
        layoutBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBoard.setBackground(context.getDrawable(R.drawable.class_bg_fill));
                layoutContent.setBackground(context.getDrawable(R.drawable.class_bg));
                layoutDoubts.setBackground(context.getDrawable(R.drawable.class_bg));
                layoutBoard.setTextColor(Color.WHITE);
                layoutContent.setTextColor(Color.parseColor("#440148"));
                layoutDoubts.setTextColor(Color.parseColor("#440148"));
                UtilFunctions.showToast("Current Page",context);
            }
        });
        // Highlights the content tab, then opens TAbContentFrag with the product, order, course
        // and user IDs plus the thumbnail URL; orderID and coursesId hold whatever the last
        // response set, or "" before one arrives.
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layoutBoard.setBackground(context.getDrawable(R.drawable.class_bg));
                layoutContent.setBackground(context.getDrawable(R.drawable.class_bg_fill));
                layoutDoubts.setBackground(context.getDrawable(R.drawable.class_bg));
                layoutBoard.setTextColor(Color.parseColor("#440148"));
                layoutContent.setTextColor(Color.WHITE);
                layoutDoubts.setTextColor(Color.parseColor("#440148"));
                Fragment frag;
                 frag = new TAbContentFrag();
                Bundle bundle = new Bundle();
                bundle.putString("PRODUCT_ID", proID);
                bundle.putString("ORDER_ID", orderID);
                bundle.putString("coursesId", coursesId);
                bundle.putString("str_userID", str_userID);
                bundle.putString("THUB_URL", THUB_URL);
                Log.d("kjfhdlkfghfghj",proID+orderID+coursesId);
                frag.setArguments(bundle);
                if (context instanceof HomePageActivity){
                    ((HomePageActivity)context).replaceFragMain(frag, true);

                }

            }
        });
        // The MCQ, doubts and links handlers pass only the product ID and thumbnail URL, and
        // unlike the content tab they leave the tab button styling unchanged.
        layout_mcq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment title_frag;
                title_frag = new TabMcq();
                Bundle bundle = new Bundle();
                bundle.putString("PRODUCT_ID", proID);
                bundle.putString("THUB_URL", THUB_URL);
                title_frag.setArguments(bundle);
                if (context instanceof HomePageActivity){
                    ((HomePageActivity)context).replaceFragMain(title_frag, true);

                }
            }
        });

        layoutDoubts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment frag;
                frag = new Doubt_frag();
                Bundle bundle = new Bundle();
                bundle.putString("PRODUCT_ID", proID);
                bundle.putString("THUB_URL", THUB_URL);
                frag.setArguments(bundle);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(frag, true);

                }
            }
        });
        videoPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.showToast("Under Development",context);
            }
        });

        // Navigation happens only when the context is HomePageActivity; any other host makes the
        // tap do nothing.
        links.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment frag;
                frag = new Links_list();
                Bundle bundle = new Bundle();
                bundle.putString("PRODUCT_ID", proID);
                bundle.putString("THUB_URL", THUB_URL);
                frag.setArguments(bundle);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(frag, true);

                }
            }
        });


        // Starts a system download of download_link into the public Downloads folder, named after
        // the URL's last path segment, with a notification that stays after completion.
        download_links.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches("") is true only for an empty string, so before a response has set a
                // link the user gets an error toast instead.
                if (download_link.matches("")){
                    Toast.makeText(context,"Something wrong !",Toast.LENGTH_SHORT).show();
                }else {
                    // Both storage permissions must already be granted; otherwise this tap only
                    // requests them with request code 1, and the user must tap again after
                    // granting to enqueue the download.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)
                    {

                        DownloadManager downloadmanager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(download_link);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setVisibleInDownloadsUi(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // A link whose path ends in /files/notes.pdf, for example, is saved as
                        // notes.pdf in Downloads.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,uri.getLastPathSegment());
                        downloadmanager.enqueue(request);
                    }
                    else
                    {
                        ActivityCompat.requestPermissions(getActivity(), new String[]
                                        {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , 1);
                    }

                }
            }
        });

        // Runs last so that every view and handler is bound before the response callback writes to
        // them.
        hitUrlForTabDashBoard();

    }
    /**
     * Posts prodid and user_id as JSON with a Basic Authorization header, showing the host loader
     * while the request is in flight and hiding it on success or error; context is cast to
     * HomePageActivity, so the fragment must be hosted there.
     */
    private void hitUrlForTabDashBoard(){
        // With no connection the request is skipped and only the no-connection dialog is shown.
        if (DialogUtil.checkInternetConnection(context)){
            ((HomePageActivity)context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prodid",proID);
                jsonObject.put("user_id",str_userID);
                Log.d("nbnkm",proID+str_userID);
            }catch (Exception e){
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.coursehub.example/apiv1/purchasedcoursedetails_new", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("VollyReTabR", String.valueOf(response));
                            ((HomePageActivity)context).customLoader(false);
                            try{
                                // Success means a nested "status" object whose "status" string
                                // equals "1" in any case; any other value leaves the views
                                // untouched, and a missing key lands in the outer catch.
                                JSONObject object = response.getJSONObject("status");
                                String statusCode = object.getString("status");
                                if (statusCode.equalsIgnoreCase("1")){
                                    tabDashBoardModelList = ConversionHelper.getTabDashboard(response);

                                    // Each model overwrites the same views and fields, so with
                                    // several entries the last one wins, and an empty list leaves
                                    // everything as it was.
                                    for (int i = 0; i<tabDashBoardModelList.size();i++){
                                        TabDashBoardModel mModel = tabDashBoardModelList.get(i);
                                        subName.setText(mModel.getSubName());
                                        subDesc.setText(mModel.getDesc());
                                        tvnAme.setText(mModel.getAthor());
                                        tvratiNg.setText("Rating "+mModel.getRating());
                                        tvvidio.setText(mModel.getTotalVideo());
                                        tvquiz.setText(mModel.getTotalQuiz());
                                        tvdocument.setText(mModel.getTotalDocument());
                                        // Shows the remaining doubt balance over the total doubts,
                                        // so 3 of 10 left reads "3/10".
                                        tvenrolled.setText(mModel.getRemaining_doubt_balance()+"/"+mModel.getTotal_doubt());
                                        txtProgrss.setText(mModel.getProgess()+"%");
                                        // The progress string must be a whole number; a value like
                                        // "45.5" throws NumberFormatException, which the outer
                                        // catch swallows, so the fields set after this line,
                                        // including the links and dates, stay unset.
                                        progrssBar.setProgress(Integer.parseInt(mModel.getProgess()));
                                        youtubeLink = mModel.getYouTubeUrl();
                                        orderID = mModel.getOrderId();
                                        coursesId = mModel.getId();
                                        download_link = mModel.getDownload_link();
                                        // Only the text before the first space is shown as the
                                        // purchase date; a created_at with no space is shown
                                        // whole.
                                        String date = mModel.getCreated_at();
                                        String[] date_Arry = date.split(" ");
                                        String dash_d = date_Arry[0];
                                        purchased_date.setText(dash_d);
                                        till_date.setText(mModel.getPackage_duration()+" Days");

                                        // Both formatters use the same pattern, so the current
                                        // time, formatted and then parsed again, has the same
                                        // shape as created_at; a created_at that doesn't fit
                                        // throws, and the empty catch leaves the expiry text
                                        // unchanged.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                                        try{
                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.getDefault());
                                            String formattedDate = simpleDateFormat1.format(new Date());

                                            Date d1 = simpleDateFormat.parse(mModel.getCreated_at());
                                            Date d2 = simpleDateFormat.parse(formattedDate);
                                            String s = printDifference(d1,d2);
                                            int expired_d = Integer.parseInt(mModel.getPackage_duration());
                                            // Remaining days are the package duration minus the
                                            // whole days since creation: a duration of 30 with 12
                                            // days elapsed gives 18 and "Expired in 18 Days",
                                            // while 30 days elapsed gives 0 and "Expired".
                                            int days = expired_d - Integer.parseInt(s);
                                            if (days >0){
                                                expires.setTextColor(context.getResources().getColor(R.color.red));
                                                expires.setText("Expired in "+String.valueOf(days)+" Days");
                                            }else {
                                                expires.setTextColor(context.getResources().getColor(R.color.red));
                                                expires.setText("Expired");
                                            }
                                        }catch (Exception e){
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                // On a network or server error only the loader is hidden, so the views keep their
                // layout defaults.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity)context).customLoader(false);
                }
            })
            {
                // The header value is "Basic " plus the Base64 of "user:password"; NO_WRAP keeps a
                // trailing newline out of the header.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = String.format("%s:%s","API_USER_PLACEHOLDER","API_PASSWORD_PLACEHOLDER");
                    String auth = "Basic "
                            + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Authorization", auth);
                    return params;
                }
            };
            // 60-second timeout, one retry and a backoff multiplier of 1.0, so the retry gets the
            // same timeout.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(

                    60000,
                    1,
                    1.0f));
            queue.add(jsonObjReq);
        }else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
    // Returns the number of whole days between the two dates
    public String printDifference(Date startDate, Date endDate){
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // Unit sizes in milliseconds, where a day is 86,400,000.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division truncates toward zero, so 36 hours gives 1 day and a start after the
        // end gives zero or a negative count.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        // Returned as a string that the caller turns back into an int with Integer.parseInt.
        return String.valueOf(elapsedDays);
    }
}
