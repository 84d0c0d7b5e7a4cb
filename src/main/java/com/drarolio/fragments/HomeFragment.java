/*
 * Builds the dashboard screen. Once the host activity exists, it wires up the views, fills a fixed
 * eight-tile grid and fires three Volley requests: one for the banner slider, one for the user's
 * courses and one for the live schedule. Each response fills its own widget, and the courses go
 * into a horizontal list drawn by the inner DashboardAdapter. Course cards let the user pick a
 * delivery mode, add to cart, take a zero-price item for free, or toggle a wishlist entry. All
 * requests share one queue, the stored user ID and a Basic Authorization header, and most
 * callbacks cast the context to HomePageActivity to toggle its loader or swap fragments.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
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
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.drarolio.R;
import com.drarolio.activities.DashDetailActivity;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.Live_class;
import com.drarolio.adapter_class.Content_Shedule_adapter;
import com.drarolio.adapter_class.MyMainContainerAdapter;
import com.drarolio.adapter_class.OnItemClickListener;
import com.drarolio.beans.BannerModel;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.DashboardModel;
import com.drarolio.beans.LiveModel;
import com.drarolio.beans.Product_type;
import com.drarolio.common.ChapterLiveModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.HomeGridItemModel;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives taps through two callbacks: OnItemClickListener delivers ChapterDetailModel taps from
 * the schedule adapter, and MyMainContainerAdapter.ItemClickListener delivers grid positions from
 * the tile grid.
 */
public class HomeFragment extends Fragment implements OnItemClickListener, MyMainContainerAdapter.ItemClickListener {

    /**
     * Set in initViews from getActivity() and shared by every request and callback; until then it
     * is null, and an instanceof check on null is simply false.
     */
    private Context context;
    private RecyclerView mainGrid;
    private RecyclerView mycourse;
    private RecyclerView recyclerschedule;
    /**
     * Replaced with a new instance on each courses response, including the refresh that follows a
     * successful wishlist delete.
     */
    private DashboardAdapter dashboardAdapter;
    /**
     * A single queue created in initViews; every request in this class is added to it, so none can
     * be sent before initViews has run.
     */
    private RequestQueue queue;
    /**
     * Shows a banner name; the banner loop overwrites it on each pass, so after the loop it holds
     * the name of the last entry.
     */
    private TextView tv;
    private TextView badge_text_view;
    /**
     * Filled by the banner response; entries are only ever appended here, never removed.
     */
    private List<BannerModel> bannerModelList = new ArrayList<>();
    private SliderLayout mDemoSlider;
    private ImageView imgNotification,menuImg;
    /**
     * Read from shared preferences in initViews and sent as the user ID in the courses, live
     * schedule, wishlist, cart, free purchase and tile-check requests.
     */
    private String str_userID = "";
    private String proID = "";

    /**
     * Created fresh on each live schedule response, with this fragment passed in as its click
     * listener.
     */
    private Content_Shedule_adapter liveadapter;
    /**
     * Handed to the schedule adapter together with the parsed schedule; this class passes the list
     * on but never adds to it.
     */
    private List<LiveModel> liveModelArrayList = new ArrayList<>();

    /**
     * Replaced wholesale by the list ConversionHelper parses from each live schedule response.
     */
    private List<ChapterDetailModel> livedashboardModelList = new ArrayList<>();
    /**
     * Hidden in initViews and made visible only when the courses response arrives; tapping it
     * opens TraningCoursesFrag in the host.
     */
    private TextView tv1;

    /**
     * Replaced by each courses response and given to the new DashboardAdapter; the adapter keeps
     * its own reference to the same list.
     */
    private List<DashboardModel> dashboardModelList = new ArrayList<>();
    /**
     * Recreated at the start of every banner request, so slide i always reads the URL added for
     * banner entry i.
     */
    private ArrayList<String> imagesUrl;

    /**
     * Runs every time the fragment becomes visible, including a return from the back stack, so the
     * host toolbar title is reset to the dashboard title each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (context instanceof HomePageActivity) {
            ((HomePageActivity) context).toolbarTitle1("Dashboard",false);
        }
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this one
     * does no work.
     */
    public HomeFragment() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view =inflater.inflate(R.layout.new_dashbord_layout, container, false);

        return view;
    }

    /**
     * Kept as a field so onItemClick can look up the tapped grid item for its log line.
     */
    MyMainContainerAdapter adapter;
    DrawerLayout drawerLayout;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
    }
    private CardView freeCallsCard;
    private CardView dealsCard;
    private CardView analystCard;
    private CardView dematCard;
    private CardView freeCallsCardView1, scanner_cardview;
    /**
     * Order matters here. queue and context must be assigned before any request helper runs, since
     * each one uses both. tv1 must be found before hitUrlForAllData, because that request's
     * response makes it visible.
     */
    private void initViews(View view) {
        // The assignment inside the argument sets the context field and creates the queue from it
        // in one step.
        queue = Volley.newRequestQueue(context = getActivity());
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");


        imgNotification = (ImageView)view.findViewById(R.id.imgNotification);
        menuImg = (ImageView)view.findViewById(R.id.menuImg);

        recyclerschedule = (RecyclerView) view.findViewById(R.id.recyclerschedule);
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
        tv = (TextView) view.findViewById(R.id.tv);
        badge_text_view = (TextView) view.findViewById(R.id.badge_text_view);

        mainGrid = (RecyclerView) view.findViewById(R.id.mainGrid);
        mycourse = (RecyclerView) view.findViewById(R.id.mycourse);
         tv1 = (TextView) view.findViewById(R.id.tv1);
        // Stays hidden until the course list response arrives, so the link is not shown above an
        // empty list.
        tv1.setVisibility(View.GONE);
        tv1.setOnClickListener(v -> ((HomePageActivity) context).replaceFragMain(new TraningCoursesFrag(), true));

        // The three requests go out back to back and finish in any order. Each one shows the host
        // loader when it starts and hides it again in its own response or error handler.
        hitUrlForBanner();
        hitUrlForAllData();
        hitURLForLiveProduct(str_userID, liveModelArrayList);


        // There are eight tiles, and their positions 0 to 7 are exactly the cases of the switch in
        // onItemClick, so reordering or inserting tiles here changes which screen each tile opens.
        List<HomeGridItemModel> items1 = new ArrayList<>();

        items1.add(new HomeGridItemModel("IPO", R.drawable.latest_deal1));
        items1.add(new HomeGridItemModel("Free Demat Account", R.drawable.money1));
        items1.add(new HomeGridItemModel("Challenge", R.drawable.personal_train1));
        items1.add(new HomeGridItemModel("Long Term Stocks", R.drawable.seminar1));
        items1.add(new HomeGridItemModel("Primary Education", R.drawable.primary_edu1));
        items1.add(new HomeGridItemModel("Secondary Education", R.drawable.second_edu));
        items1.add(new HomeGridItemModel("Graduation", R.drawable.graduation));
        items1.add(new HomeGridItemModel("Post Graduation", R.drawable.post_grad));


        // Four columns turn the eight tiles into two rows of four.
        mainGrid.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new MyMainContainerAdapter(context, items1);
        // Registers this fragment, so grid taps arrive in onItemClick(View, int).
        adapter.setClickListener(HomeFragment.this);
        mainGrid.setAdapter(adapter);
        mainGrid.setHasFixedSize(true);


        // The notification icon swaps NotificationFrag into the host's main container and adds it
        // to the back stack.
        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof HomePageActivity){
                    ((HomePageActivity) context).replaceFragMain(new NotificationFrag(), true);
                }
            }
        });

    }

    /**
     * Positions 0 to 3 open a fragment directly. Positions 4 to 7 first ask the server through
     * checkvalidclick, using product IDs "13" to "16" in the same order. For example, tapping the
     * seventh tile, position 6, sends product_id "15". A position outside 0 to 7 matches no case
     * and does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Logs the grid item the adapter returns for the tapped position, alongside the position
        // itself.
        Log.i("TAG", "You clicked number " + adapter.getItem(position) + ", which is at cell position " + position);
        switch (position) {

            case 0:
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(new DealsFragment(), true);
                }
                break;
            case 1:
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(new DematAccountFragment(), true);
                }
                break;
            case 2:
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(new AnalystProgrammeFragment(), true);
                }
                break;
            case 3:
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(new SeminarFragment(), true);
                }
                break;
            // From here on the tiles do not navigate straight away; the response handler in
            // checkvalidclick decides whether a content screen opens or a message is shown.
            case 4:
                if (context instanceof HomePageActivity) {
                    checkvalidclick("13");
                }
                break;
            case 5:
                if (context instanceof HomePageActivity) {
                    checkvalidclick("14");
                }
                break;
            case 6:
                if (context instanceof HomePageActivity) {
                    checkvalidclick("15");
                }
                break;
            case 7:
                if (context instanceof HomePageActivity) {
                    checkvalidclick("16");
                }
                break;
        }
    }

    /**
     * Sends a GET with no body. For each element of the response's "data" array, it records the
     * thumb URL, builds a BannerModel and adds one TextSliderView slide to the slider.
     */
    private void hitUrlForBanner() {

        // Reset on every call so indexes line up with the current response's array.
        imagesUrl = new ArrayList<>();
        if (DialogUtil.checkInternetConnection(context)) {

            ((HomePageActivity)context).customLoader(true);

            // A GET request with a null body, so only the headers from getHeaders go with it.
            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.GET, "https://admin.learning.example/apiv1/banner", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ResponceBanner", String.valueOf(response));
                            ((HomePageActivity)context).customLoader(false);
                            // A missing key throws JSONException and ends the loop early; slides
                            // and models added before the bad entry stay in place.
                            try {
                                JSONArray bannerArray = response.getJSONArray("data");
                                for (int i = 0; i < bannerArray.length(); i++) {
                                    // One URL is added per pass before imagesUrl.get(i) runs
                                    // below, so index i always points at this entry's thumb URL.
                                    imagesUrl.add(bannerArray.getJSONObject(i).getString("thumb_url"));

                                    JSONObject df_obj = bannerArray.getJSONObject(i);
                                    BannerModel notificationModel = new BannerModel();
                                    notificationModel.setThumb_url(df_obj.getString("thumb_url"));
                                    notificationModel.setName(df_obj.getString("name"));
                                    bannerModelList.add(notificationModel);


                                    // Each slide shows its image scaled with the Fit scale type;
                                    // no description text is set on it.
                                    TextSliderView textSliderView = new TextSliderView(context);

                                    textSliderView
                                            .image(imagesUrl.get(i))
                                            .setScaleType(BaseSliderView.ScaleType.Fit);


                                    //add your extra information
                                    textSliderView.bundle(new Bundle());
                                    // Stores the image URL in the slide's bundle under "extra", so
                                    // anything reading the slide's bundle later can recover it.
                                    textSliderView.getBundle()
                                            .putString("extra", imagesUrl.get(i));
                                    mDemoSlider.addSlider(textSliderView);
                                    // Overwritten on every pass; with an empty "data" array the
                                    // loop never runs and tv keeps its layout text.
                                    tv.setText(notificationModel.getName());


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity)context).customLoader(false);
                }
            }) {

                // Volley calls this when it sends the request. The fixed user:password string is
                // Base64-encoded with NO_WRAP, so the header value is a single line with no
                // trailing newline.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String passcode = "<api_user>:<api_password>";
                    String credential = Base64.encodeToString(passcode.getBytes(), Base64.NO_WRAP);

                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + credential);
                    return params;
                }
            };
            // A 20000 ms timeout with one retry and a backoff multiplier of 1; Volley adds timeout
            // times multiplier before retrying, so the retry gets 40000 ms and the error handler
            // can fire after about 60 s in total.
            jsonObjReqsindexDrop.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            // Queued for background execution; Volley delivers the listener and error callbacks on
            // the main thread, which is why they can touch views.
            queue.add(jsonObjReqsindexDrop);
        } else {
            // When offline, only the no-connection dialog is shown; the loader was never turned
            // on, so there is nothing to turn off.
            DialogUtil.showNoConnectionDialog(context);
        }

    }



    /**
     * The parameters share their names with the fields and hide them inside this method; initViews
     * passes the fields themselves.
     */
    private void hitURLForLiveProduct(String str_userID, List<LiveModel> liveModelArrayList) {

        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                // If the put fails, the exception is printed and the request still goes out with
                // whatever was added.
                jsonObject.put("user_id", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A POST whose JSON body carries only user_id.
            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/show_all_live_product_new", jsonObject,
                    response -> {

                        Log.d("response LIVE_PRODUCT", String.valueOf(response));

                        ((HomePageActivity) context).customLoader(false);

                        try {
                            // ConversionHelper turns the response into the schedule list and
                            // replaces the previous one.
                            livedashboardModelList = ConversionHelper.getLIVESchedule(response);
                            // The list is shown only when it has entries; this code never hides
                            // it, so with an empty result the view keeps whatever visibility the
                            // layout gave it.
                            if(livedashboardModelList.size()>0){
                                recyclerschedule.setVisibility(View.VISIBLE);
                            }

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                            recyclerschedule.setLayoutManager(layoutManager);
                            recyclerschedule.hasFixedSize();
                            recyclerschedule.setItemAnimator(new DefaultItemAnimator());
                            // Inside a lambda, this still refers to the fragment, so schedule taps
                            // come back to onItemClick(ChapterDetailModel).
                            liveadapter = new Content_Shedule_adapter(context, livedashboardModelList, liveModelArrayList, this);
                            recyclerschedule.setAdapter(liveadapter);
                            // Called right after the adapter is set, on data that already matches
                            // it.
                            liveadapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }, error -> {
                ((HomePageActivity) context).customLoader(false);

            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String passcode = "<api_user>:<api_password>";
                    String credential = Base64.encodeToString(passcode.getBytes(), Base64.NO_WRAP);

                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " +credential);
                    return params;
                }
            };
            // Same retry policy as the banner request: 20 s, then 40 s on the single retry.
            jsonObjReqsindexDrop.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            queue.add(jsonObjReqsindexDrop);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    @Override
    public void onItemClick(ChapterDetailModel courseModel) {

        if (courseModel.getPurchased().equalsIgnoreCase("1")) {
            // Passing "2" sends the response handler into its else branch, which takes the embed
            // link and studio ID from the server rather than from these empty arguments.
            allpostsLiveScheduleCourses(courseModel, "2", "", "");
        } else {
            Intent intent = new Intent(context, DashDetailActivity.class);
            intent.putExtra("ID_PRO", courseModel.getProd_id());
            startActivity(intent);
        }
    }


    /**
     * Posts the chapter's schedule ID and product ID and waits for the parsed live links. If there
     * is at least one, it starts Live_class with the first entry's ID. check_demo "1" forwards the
     * caller's studio_link and studio_id; any other value forwards the server's values.
     */
    private void allpostsLiveScheduleCourses(ChapterDetailModel courseModel, String check_demo, String studio_id, String studio_link) {

        if (DialogUtil.checkInternetConnection(context)) {

            ((HomePageActivity)context).customLoader(true);

            JSONObject jsonObject = new JSONObject();
            try {
                // The schedule ID comes from the model's getChpterId(), and the product ID is sent
                // under "prodid".
                jsonObject.put("schedule_id", courseModel.getChpterId());
                jsonObject.put("prodid", courseModel.getProd_id());
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/allposts_live_schedule_courses_new", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("resopLhjjkkjvg", String.valueOf(response));

                            ((HomePageActivity)context).customLoader(false);

                            try {

                                // ConversionHelper parses the live link entries; only the first
                                // one is ever used below.
                                List<ChapterLiveModel> chapterModelList = ConversionHelper.getLIVEScheduleLink(response);

                                // With an empty list nothing opens and no message is shown; the
                                // loader has already been hidden above.
                                if (chapterModelList.size() > 0) {

                                    // String.matches treats "1" as a regex that must match the
                                    // whole string, so it behaves like equals for this literal.
                                    if (check_demo.matches("1")) {
                                        Intent intent = new Intent(context, Live_class.class);
                                        intent.putExtra("schedule_id", chapterModelList.get(0).getId());
                                        intent.putExtra("studio_embed_link", studio_link);
                                        intent.putExtra("studio_id", studio_id);
                                        context.startActivity(intent);

                                    } else {

                                        Intent intent = new Intent(context, Live_class.class);
                                        intent.putExtra("schedule_id", chapterModelList.get(0).getId());
                                        intent.putExtra("studio_embed_link", chapterModelList.get(0).getStd_embed_video());
                                        intent.putExtra("studio_id", chapterModelList.get(0).getStudio_id());
                                        context.startActivity(intent);

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity)context).customLoader(false);
                    // Shows the VolleyError's toString text, so timeouts and server errors both
                    // reach the user as raw error text.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String passcode = "<api_user>:<api_password>";
                    String credential = Base64.encodeToString(passcode.getBytes(), Base64.NO_WRAP);

                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " +credential);
                    return params;
                }
            };
            // A 15000 ms timeout with one retry that Volley extends to 30000 ms, about 45 s before
            // the error callback in the worst case.
            jsonObjReqsindexDrop.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
            queue.add(jsonObjReqsindexDrop);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }


    /**
     * Loads the user's courses into the horizontal list. It runs once from initViews and again
     * after each successful wishlist removal to refresh the cards.
     */
    private void hitUrlForAllData() {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);

            JSONObject jsonObject = new JSONObject();
            try {
                // Only user_id is sent; the server decides from it which courses, prices and
                // purchase and wish flags come back.
                jsonObject.put("user_id", str_userID);
                Log.d("jsonhjfgashjb", String.valueOf(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/courses", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("resopDashBoard", String.valueOf(response));

                            ((HomePageActivity) context).customLoader(false);
                            try {
                                // Made visible before parsing, so the link appears even if the
                                // conversion below throws.
                                tv1.setVisibility(View.VISIBLE);
                                // ConversionHelper builds the DashboardModel list, including each
                                // item's product types used by the spinner.
                                dashboardModelList = ConversionHelper.getCoursesList(response);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);

                                // A horizontal linear layout, so course cards scroll sideways in
                                // one row.
                                mycourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                mycourse.hasFixedSize();
                                mycourse.setItemAnimator(new DefaultItemAnimator());
                                // A new adapter per response means every card is rebound from the
                                // fresh list, so purchase and wish states shown on the cards
                                // follow the latest server data.
                                dashboardAdapter = new DashboardAdapter(context, dashboardModelList);
                                mycourse.setAdapter(dashboardAdapter);
                                dashboardAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credential = Base64.encodeToString("<api_user>:<api_password>".getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " +credential);
                    return params;
                }
            };
            // The longest timeout here: 60000 ms, and the single retry is extended to 120000 ms,
            // up to about 180 s before the error handler hides the loader.
            jsonObjReqsindexDrop.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
            queue.add(jsonObjReqsindexDrop);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }



    //--------------------------------------------- zero rupy buy for all products -------------------------------//
    private void hitforpurchase(String id) {

        // Claims a product without payment. It is reached from the add-to-cart button when the
        // shown price is "0". A non-cancelable progress dialog blocks the screen until the
        // response or error arrives. Status "1" shows a success popup that reloads the dashboard;
        // any other status shows the server's message in the same popup without the success image.
        if (DialogUtil.checkInternetConnection(context)) {

            final ProgressDialog loading = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            loading.setMessage("Loading !! Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setIndeterminate(true);
            loading.setCancelable(false);
            loading.show();


            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("user_id", str_userID);
                jsonObject.put("product_id", id);
            } catch (Exception e) {

                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/freepayment", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RESPONCEZEROBUY", String.valueOf(response));
                            try {

                                // Dismissed first inside the try, so a malformed response still
                                // removes the dialog before parsing can throw.
                                loading.dismiss();

                                // Both "status" and "message" are objects that each hold a key of
                                // the same name, which is why the strings are read one level down.
                                JSONObject obj_status = response.getJSONObject("status");
                                JSONObject obj_msg = response.getJSONObject("message");
                                if (obj_status.getString("status").equalsIgnoreCase("1")) {
                                    callpopup(context, obj_msg.getString("message"),"1");
                                } else {
                                    callpopup(context, obj_msg.getString("message"),"2");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    loading.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String credential = Base64.encodeToString("<api_user>:<api_password>".getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + credential);
                    return params;
                }
            };
            // No retry policy is set, so Volley's defaults apply: a 2500 ms timeout with one
            // retry.
            queue.add(jsonObjReqsindexDrop);
        } else {

            DialogUtil.showNoConnectionDialog(context);
        }
    }




    /**
     * The context parameter hides the field of the same name; callers pass the field itself.
     */
    private void callpopup(Context context, String msg, String status) {

        // Inflated with a null parent because the AlertDialog supplies the container.
        final View homePopupView = getLayoutInflater().inflate(R.layout.coustom_popup, null);

        final TextView txt = (TextView) homePopupView.findViewById(R.id.text_dialog);
        txt.setText(msg);

        final AlertDialog.Builder homePopup = new AlertDialog.Builder(context);
        homePopup.setView(homePopupView);
        // Not cancelable, so back presses and outside taps are ignored and only the Ok button
        // closes it.
        homePopup.setCancelable(false);

        final Button btn_cancel = (Button) homePopupView.findViewById(R.id.btn_dialog);
        btn_cancel.setText("Ok");
        final ImageView image = homePopupView.findViewById(R.id.image_b);

        // Only status "1" swaps in the drawable named correct; for any other status the image from
        // the layout stays.
        if (status.matches("1")){
            String imageName ="drawable/correct";
            // Looks the resource up by name at run time. getIdentifier returns 0 for an unknown
            // name, and getDrawable(0) then throws Resources.NotFoundException.
            int imageResource = getResources().getIdentifier(imageName, null, context.getPackageName());
            Drawable imgg = getResources().getDrawable(imageResource);
            image.setImageDrawable(imgg);
        }

        Button btn_dismis = (Button) homePopupView.findViewById(R.id.btn_dismis);
        final AlertDialog popup = homePopup.create();
        popup.show();

        // Hiding the view after show still takes effect, because the dialog displays this same
        // inflated view.
        btn_dismis.setVisibility(View.GONE);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
                // On success the dashboard is replaced by a fresh HomeFragment, whose initViews
                // reloads the banners, courses and schedule with the new purchase state.
                if (status.matches("1")){
                    ((HomePageActivity) context).replaceFragMain(new HomeFragment(), true);
                }
            }
        });
    }



    //--------------------------------------------------dasbord adapter --------------------------------//
    private class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

        /**
         * The adapter's own reference to the list given by the fragment; getItemCount and the
         * click handlers read from it by position.
         */
        private List<DashboardModel> dashboardModelList;
        /**
         * language and price are overwritten on every bind, so they end up holding the values of
         * the last row bound, not of any particular card.
         */
        private String language = "";
        private String price = "";
        Context context;
        String price_data;
        /**
         * onBindViewHolder declares its own local list, which hides this array there; the spinner
         * is filled from that local list.
         */
        String[] list = {"Online", "Pen Drive", "Google Drive"};

        private String productId;

        public DashboardAdapter(Context context, List<DashboardModel> dashboardModelList) {

            this.context = context;
            this.productId = productId;
            this.dashboardModelList = dashboardModelList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Each card uses the item_dashboard layout, inflated against the RecyclerView without
            // attaching to it.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Binds one card. It sets the texts, shows the purchased or not-purchased set of views,
         * fills the mode spinner from the model's product types and wires the card, watch, cart
         * and wishlist clicks. The spinner's selection callback later overwrites the prices set
         * here.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            DashboardModel model = dashboardModelList.get(position);
            List<String> li = new ArrayList<>();
            ArrayList<String> list = new ArrayList<>();

            // The discounted price is shown struck through first, for example "₹499" with a line
            // across it, until a spinner selection replaces it with the chosen type's MRP.
            SpannableString crossPrice = new SpannableString("₹" + model.getDiscountedPrice());
            // The span covers the whole string, including the rupee sign, with no span flags.
            crossPrice.setSpan(new StrikethroughSpan(), 0, crossPrice.length(), 0);
            holder.crossPrice.setText(crossPrice);
            // The product types list is the single source for both the spinner entries and the
            // prices shown after a selection.
            ArrayList<Product_type> finalProduct_types = model.getProduct_types();
            holder.subjectName.setText(model.getName());
            holder.subjectDesc.setText(model.getShortDesc());
            holder.price.setText("₹" + model.getPricewithtax());
            holder.offPrice.setText(model.getOffPrice() + " % off");
            holder.noChapter.setText(model.getChapters() + " Chapters");
            holder.videoDuration.setText(model.getDuration());
            holder.subjectName.setText(model.getName());
            // Float.parseFloat throws NumberFormatException for a non-numeric rating and
            // NullPointerException for null, which would stop binding this card.
            holder.rating.setRating(Float.parseFloat(model.getRating()));
            holder.ratintTxt.setText(model.getRating() + " Rating");



            // Only the exact strings "Purchased" and "Not Purchased" (ignoring case) are handled.
            // Any other value leaves every visibility as the recycled holder last had it.
            if (model.getPurched().equalsIgnoreCase("Purchased")) {
                holder.stip_img.setVisibility(View.VISIBLE);
                holder.watchnow.setVisibility(View.VISIBLE);
                holder.layoutAddToCart.setVisibility(View.GONE);
                holder.rating.setVisibility(View.INVISIBLE);
                holder.videoDuration.setVisibility(View.GONE);
                holder.icon_wishlist.setVisibility(View.GONE);
                holder.price.setVisibility(View.INVISIBLE);
                holder.crossPrice.setVisibility(View.INVISIBLE);
                holder.offPrice.setVisibility(View.INVISIBLE);
                // The spinner's container is invisible in both branches, so the mode is never
                // picked by the user here; it stays at the initial selection.
                holder.relatspinner.setVisibility(View.INVISIBLE);
                holder.texbbi.setVisibility(View.VISIBLE);
            }
            else if (model.getPurched().equalsIgnoreCase("Not Purchased")) {
                holder.stip_img.setVisibility(View.GONE);
                holder.watchnow.setVisibility(View.GONE);
                holder.layoutAddToCart.setVisibility(View.VISIBLE);
                holder.videoDuration.setVisibility(View.VISIBLE);
                holder.relatspinner.setVisibility(View.INVISIBLE);
                holder.crossPrice.setVisibility(View.VISIBLE);
                holder.offPrice.setVisibility(View.VISIBLE);
                holder.rating.setVisibility(View.VISIBLE);
                holder.icon_wishlist.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.VISIBLE);
                holder.texbbi.setVisibility(View.GONE);
            }
            // Overwritten on each bind; the cart request reads the language from the list by
            // position, not from these fields.
            language = model.getLanguage();
            price = model.getPricewithtax();

            // Glide shows the placeholder drawable until the thumbnail loads, and the placeholder
            // remains if loading fails.
            Glide.with(context)
                    .load(model.getThumbUrl())
                    .placeholder(R.drawable.analyst_programe)
                    .into(holder.imgIcon);

            holder.layoutClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Purchased cards do nothing on a card tap; their watch button is the way into
                    // the content.
                    if (!model.getPurched().equalsIgnoreCase("Purchased")) {

                        Intent intent = new Intent(context, DashDetailActivity.class);
                        intent.putExtra("ID_PRO", model.getId());
                        startActivity(intent);
                    }

                }
            });

            // Opens StudentDashboard in the host for purchased items; the button is visible only
            // in the purchased branch above.
            holder.watchnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((HomePageActivity) context).replaceFragMain(new StudentDashboard(), true);


                }
            });
            String data_online = dashboardModelList.get(position).getOnline();
            String data_pendrive = dashboardModelList.get(position).getPen_drive();
            String data_googledrive = dashboardModelList.get(position).getGoogle_drive();

            // One entry per product type, in order, so spinner position i always matches
            // finalProduct_types.get(i) in onItemSelected.
            for (int i = 0; i < finalProduct_types.size(); i++) {
                list.add(finalProduct_types.get(i).getMode_d());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Tints the spinner's background drawable with the app's dark button color using
            // SRC_ATOP, which keeps the arrow's shape.
            holder.spinner.getBackground().setColorFilter(getResources().getColor(R.color.darkBtnColor), PorterDuff.Mode.SRC_ATOP);
            // A Spinner reports its initial selection, position 0, once the adapter is set and
            // laid out. So the first product type's MRP, discount, price, mode text and cart tag
            // replace the values set above. For example, an MRP of 999, a discount of 50 and a
            // price of 499 show "₹999" struck, "50 % off" and "₹499".
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    SpannableString crossPrice = new SpannableString("₹" + finalProduct_types.get(i).getMrp());
                    crossPrice.setSpan(new StrikethroughSpan(), 0, crossPrice.length(), 0);
                    holder.crossPrice.setText(crossPrice);
                    holder.offPrice.setText(finalProduct_types.get(i).getDiscount() + " % off");
                    holder.price.setText("₹" + finalProduct_types.get(i).getPrice());
                    holder.mode.setText(finalProduct_types.get(i).getMode_text());
                    // The tag carries the selected type's mode, and the cart click sends it as
                    // producttype. With no product types nothing is selected, and the tag keeps
                    // whatever it held, which is null on a fresh holder.
                    holder.layoutAddToCart.setTag(finalProduct_types.get(i).getMode());

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The listener is registered before the adapter, so the first selection is not missed.
            holder.spinner.setAdapter(dataAdapter);

            // Decides by the price currently displayed with the rupee sign removed. Exactly "0"
            // claims the item for free through hitforpurchase. Anything else, for example "₹499",
            // becomes "499" and is sent to the cart along with the language and the tag as the
            // product type.
            holder.layoutAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String shownPrice = holder.price.getText().toString().replace("₹", "");
                    if (shownPrice.equalsIgnoreCase("0")) {
                        // position is captured when the card is bound, so the click uses the list
                        // entry that was at that index at bind time.
                        hitforpurchase(dashboardModelList.get(position).getId());
                    } else {
                        hitUrlForAddToCart(dashboardModelList.get(position).getId(), holder.price.getText().toString().replace("₹", ""), dashboardModelList.get(position).getLanguage(), (String) view.getTag());
                    }
                }
            });



            // A wish flag of "1" shows the filled wishlist state; any other value shows the
            // outline state.
            if (model.getWish().equalsIgnoreCase("1")) {
                holder.layoutOutlineWish.setVisibility(View.GONE);
                holder.layoutGoneWish.setVisibility(View.VISIBLE);
            } else {
                holder.layoutOutlineWish.setVisibility(View.VISIBLE);
                holder.layoutGoneWish.setVisibility(View.GONE);
            }
            // Adding to the wishlist flips the icons before the request is sent; the response
            // handler only shows a toast and does not touch the icons.
            holder.layoutOutlineWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.layoutOutlineWish.setVisibility(View.GONE);
                    holder.layoutGoneWish.setVisibility(View.VISIBLE);
                    hitUrlForWish(dashboardModelList.get(position).getId());

                }
            });


            holder.layoutGoneWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    holder.layoutGoneWish.setVisibility(View.GONE);
                    holder.layoutOutlineWish.setVisibility(View.VISIBLE);
                    // Removing flips the icons at once, and a successful response then reloads the
                    // whole course list through hitUrlForAllData.
                    hitUrlForDELETEwishList(dashboardModelList.get(position).getId());

                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the list the adapter was given; the fragment replaces the
            // whole adapter rather than changing this list.
            return dashboardModelList.size();
        }

        /**
         * Holds one card's views so binding does not look them up again; several field names
         * differ from their layout IDs.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CustomTextView mode, purchaseStatus, subjectName, subjectDesc, price, crossPrice, offPrice,
                    noChapter, videoDuration, ratintTxt;

            private RatingBar rating;

            private ImageView imgIcon, stip_img;

            private CardView layoutClicked;
            private RelativeLayout layoutWishList, watchnow;
            private LinearLayout layoutOutlineWish, layoutGoneWish, layoutAddToCart;
            private ImageView icon_wishlist;
            private Spinner spinner;
            private RelativeLayout relatspinner;
            private TextView texbbi;


            /**
             * Looks up each view by ID once per holder. For example, subjectName is classBoardName
             * and imgIcon is videoPlay in the layout.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                mode = itemView.findViewById(R.id.mode);
                subjectName = itemView.findViewById(R.id.classBoardName);
                subjectDesc = itemView.findViewById(R.id.description);
                price = itemView.findViewById(R.id.price);
                crossPrice = itemView.findViewById(R.id.cross_price);
                offPrice = itemView.findViewById(R.id.off_price);
                noChapter = itemView.findViewById(R.id.nuber_chpter);
                videoDuration = itemView.findViewById(R.id.vidioDuration);
                rating = itemView.findViewById(R.id.review_star);
                ratintTxt = itemView.findViewById(R.id.rating_txt);
                imgIcon = itemView.findViewById(R.id.videoPlay);
                stip_img = itemView.findViewById(R.id.stip_img);
                layoutClicked = itemView.findViewById(R.id.newlayoutClicked);
                layoutAddToCart = itemView.findViewById(R.id.addToCart);
                watchnow = itemView.findViewById(R.id.watchnow);
                layoutOutlineWish = itemView.findViewById(R.id.layoutOutlineWish);
                layoutGoneWish = itemView.findViewById(R.id.layoutGoneWish);
                icon_wishlist = itemView.findViewById(R.id.icon_wishlist);
                spinner = itemView.findViewById(R.id.spinner);
                relatspinner = itemView.findViewById(R.id.relatspinner);
                texbbi = itemView.findViewById(R.id.texbbi);
            }
        }
    }


    /**
     * Adds a product to the user's wishlist without showing a loader. Both the success and failure
     * branches toast the server's message, so the only visible difference is the text.
     */
    private void hitUrlForWish(String id) {

        if (DialogUtil.checkInternetConnection(context)) {

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("user_id", str_userID);
                jsonObject.put("product_id", id);

            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/add_wishlist", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RESPONCEWISHLIST", String.valueOf(response));
                            try {

                                // As in the other POST handlers, status and message are nested
                                // objects read through keys with their own names.
                                JSONObject obj_status = response.getJSONObject("status");
                                JSONObject obj_msg = response.getJSONObject("message");
                                if (obj_status.getString("status").equalsIgnoreCase("1")) {

                                    UtilFunctions.showToast(obj_msg.getString("message"), context);

                                } else {

                                    UtilFunctions.showToast(obj_msg.getString("message"), context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network and server errors surface as the VolleyError's text in a toast; the
                    // card icons stay as they were switched before the request.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String credential = Base64.encodeToString("<api_user>:<api_password>".getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + credential);
                    return params;
                }
            };
            // No retry policy is set, so Volley's 2500 ms default timeout with one retry applies.
            queue.add(jsonObjReqsindexDrop);
        } else {

            DialogUtil.showNoConnectionDialog(context);
        }
    }


    /**
     * Removes a product from the wishlist. Only on success does it reload the course list, which
     * shows the loader again and rebuilds every card.
     */
    private void hitUrlForDELETEwishList(String id) {

        if (DialogUtil.checkInternetConnection(context)) {

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("user_id", str_userID);
                jsonObject.put("product_id", id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/del_wishlist", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("DELATE_WISHLIST", String.valueOf(response));
                            try {

                                JSONObject obj_status = response.getJSONObject("status");
                                JSONObject obj_msg = response.getJSONObject("message");
                                if (obj_status.getString("status").equalsIgnoreCase("1")) {

                                    // The refresh is started before the toast; it runs
                                    // asynchronously, so the toast appears while the course list
                                    // is still loading.
                                    hitUrlForAllData();
                                    UtilFunctions.showToast(obj_msg.getString("message"), context);
                                } else {

                                    UtilFunctions.showToast(obj_msg.getString("message"), context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String credential = Base64.encodeToString("<api_user>:<api_password>".getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + credential);
                    return params;
                }
            };
            queue.add(jsonObjReqsindexDrop);

        } else {

            DialogUtil.showNoConnectionDialog(context);
        }

    }

    /**
     * Adds a product to the cart with the user, product, language, product type (the spinner tag)
     * and displayed price. The body keys are userid and productid, without the underscore the
     * other requests use.
     */
    private void hitUrlForAddToCart(String productId, String price, String language, String tag) {
        if (DialogUtil.checkInternetConnection(context)) {

            final ProgressDialog loading = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            loading.setMessage("Loading !! Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setIndeterminate(true);
            loading.setCancelable(false);
            loading.show();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
                jsonObject.put("productid", productId);
                jsonObject.put("languagename", language);
                jsonObject.put("producttype", tag);
                // The price is the displayed text with the rupee sign removed, sent as a string
                // exactly as it was shown.
                jsonObject.put("price", price);
                Log.d("lkjfghn", String.valueOf(jsonObject));

            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/addtocart", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("resopADDTOCART", String.valueOf(response));

                            // Dismissed before parsing, so a malformed response does not leave the
                            // blocking dialog on screen.
                            loading.dismiss();

                            try {
                                JSONObject obj_status = response.getJSONObject("status");
                                JSONObject obj_msg = response.getJSONObject("message");
                                // On success the cart fragment replaces the dashboard, then the
                                // server's message is toasted; on failure only the message is
                                // shown.
                                if (obj_status.getString("status").equalsIgnoreCase("1")) {

                                    ((HomePageActivity) context).replaceFragMain(new AddToCartFrag(), true);
                                    UtilFunctions.showToast(obj_msg.getString("message"), context);
                                } else {

                                    UtilFunctions.showToast(obj_msg.getString("message"), context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String credential = Base64.encodeToString("<api_user>:<api_password>".getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + credential);
                    return params;
                }
            };
            queue.add(jsonObjReqsindexDrop);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Asks the server whether the user may open one of the four grid products. Status "1" opens
     * TAbContentFrag for the first entry in "data"; any other status shows the server's message as
     * a toast. The loader wraps the whole exchange.
     */
    private void checkvalidclick(String id) {

        if (DialogUtil.checkInternetConnection(context)) {

            ((HomePageActivity)context).customLoader(true);

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("user_id", str_userID);
                jsonObject.put("product_id",id);

                // Logs the request body under the same tag as the response and error logs, so the
                // three lines can be read together.
                Log.d("resopLclickc", jsonObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReqsindexDrop = new JsonObjectRequest(Request.Method.POST, "https://admin.learning.example/apiv1/check_four_icons", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("resopLclickc", String.valueOf(response));

                            ((HomePageActivity)context).customLoader(false);

                            try {

                                JSONObject resp_obj_status = response.getJSONObject("status");

                                // matches("1") is a whole-string regex match, so only the exact
                                // string "1" opens the content screen.
                                if (resp_obj_status.getString("status").matches("1")) {
                                    JSONArray jsonArray_pdata = response.getJSONArray("data");
                                    // Only the first element is used. An empty array makes
                                    // getJSONObject(0) throw, which is caught below, and then
                                    // nothing opens and no message appears.
                                    JSONObject jsonobj = jsonArray_pdata.getJSONObject(0);

                                    TAbContentFrag fragobj = new TAbContentFrag();

                                    Bundle bundle = new Bundle();
                                    // The same server ID goes in under both PRODUCT_ID and
                                    // coursesId, and the thumbnail URL is passed as THUB_URL.
                                    bundle.putString("PRODUCT_ID", jsonobj.getString("id"));
                                    bundle.putString("ORDER_ID", jsonobj.getString("orderid"));
                                    bundle.putString("coursesId", jsonobj.getString("id"));
                                    bundle.putString("str_userID", str_userID);
                                    bundle.putString("THUB_URL", jsonobj.getString("thumb_url"));
                                    fragobj.setArguments(bundle);

                                    // The host check runs here as well, even though the tile
                                    // switch already checked it before calling this method.
                                    if (context instanceof HomePageActivity) {
                                        ((HomePageActivity) context).replaceFragMain(fragobj, true);
                                    }
                                } else {

                                    JSONObject resp_obj_msg = response.getJSONObject("message");
                                    Toast.makeText(context, resp_obj_msg.getString("message"), Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("resopLclickc", String.valueOf(error));

                    ((HomePageActivity)context).customLoader(false);
                    // The error shows the VolleyError's text; the loader is hidden first so the
                    // toast is not left under it.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credential = Base64.encodeToString("<api_user>:<api_password>".getBytes(), Base64.NO_WRAP);
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Basic " + credential);
                    return params;
                }
            };
            // A 15000 ms timeout with one retry that Volley extends to 30000 ms, for about 45 s
            // before this error handler runs.
            jsonObjReqsindexDrop.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
            queue.add(jsonObjReqsindexDrop);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }







}
