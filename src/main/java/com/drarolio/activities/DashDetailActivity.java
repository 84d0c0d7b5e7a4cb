/*
 * Shows the detail screen for one course product, whose id arrives as the intent extra ID_PRO, and
 * lets the user pick a delivery type, add the course to the cart and toggle its wishlist state.
 * onCreate binds the views, then sends four POST requests through one shared Volley queue: three
 * to coursedetails and one to product_type. The responses fill the text fields and video player, a
 * three-column feature grid, expandable chapter and schedule lists, and the price spinner. Every
 * request shows the shared loader card and hides it in its own callback, so whichever response
 * comes first hides it. Add-to-cart sends the price and mode stored by the spinner's selection
 * listener, so it depends on the product_type response having been handled first.
 */
package com.drarolio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.drarolio.R;
import com.drarolio.adapter_class.Shedule_adapter;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.ChpterItemDetailModel;
import com.drarolio.beans.HorizontalModel;
import com.drarolio.beans.Spinner_list_model;
import com.drarolio.beans.TopicsModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields are written by the Volley callbacks on the main thread and read later by click listeners,
 * so the screen's state is spread over these members rather than passed between methods.
 */
public class DashDetailActivity extends AppCompatActivity{

    private Context context;
    private CustomTextView tvFearture,tvCurclam,fullDesc,subjectName,price,crossPrice,offPrice,shortDesc,videoUrl,more;
    private YouTubePlayerView youTubePlayerView;
    private RecyclerView recyclerHorizontal,recyclerCrculam,recyclershedule;
    private RelativeLayout layoutCurculam,layoutFeature,curclum,feature,vod,liveclass;
    private LinearLayout featurData,layoutAddTocart,layoutGoneWish,layoutOutlineWish;
    private Spinner spinner;
    /**
     * Summary entries parsed from the coursedetails response that carries user_id; each entry
     * fills the same header views, so only the last one remains visible.
     */
    private List<HorizontalModel> horizontalModelList = new ArrayList<>();
    /**
     * Feature rows shown in the grid under the features tab, parsed from a separate coursedetails
     * call that sends only the product id.
     */
    private List<HorizontalModel> horizontalModelList2 = new ArrayList<>();
    /**
     * Chapters for the curriculum tab; an empty list hides the vod header both after loading and
     * when the curriculum tab is chosen.
     */
    private List<ChapterDetailModel> chapterDetailModelList = new ArrayList<>();
    /**
     * Live-class schedule entries; their count decides whether the liveclass header and schedule
     * list appear on the curriculum tab.
     */
    private List<ChapterDetailModel> sheduleDetailModelList = new ArrayList<>();
    private HorizontalAdapter horizontalAdapter;
    private DetailChapterAdapter chapterAdapter;
    private Shedule_adapter shedule_adapter;
    private CardView loaderCard;
    private RequestQueue queue;
    private ImageView btnBack,video_view,live;
    /**
     * Product id from the ID_PRO extra; it is sent with every request the screen makes.
     */
    private String prId ="";
    private String language="";
    /**
     * Video reference from the details response; the player reads it only when it becomes ready,
     * so it has to be set before initYouTubePlayerView runs.
     */
    private String LINK="";
    /**
     * Product mode of the spinner entry last selected, sent as producttype on add-to-cart; null
     * until a selection is reported.
     */
    private String tag;
    private String PURCHED="";
    private String priceData;
    /**
     * Delivery options from product_type; an entry's list index equals its spinner position, which
     * the selection listener relies on.
     */
    private List<Spinner_list_model> getSpinnerListData = new ArrayList<>();
    String[] country = { "Online", "Google Drive", "Pen Drive"};
    /**
     * Price of the spinner entry last selected, sent as price on add-to-cart; null until a
     * selection is reported.
     */
    private String selecteed_price;
    /**
     * User id from shared preferences; sent with the wishlist, cart and one details request so the
     * server can answer per user.
     */
    private String str_userID="";
    private String getThumbUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Keeps the display awake while the screen is shown, so video playback is not cut off by
        // the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dash_detail);

        context = this;
        // A single request queue per activity; all six request methods add to it, and their
        // callbacks arrive on the main thread in whatever order the server answers.
        queue =  Volley.newRequestQueue(this);
        // Read once here; a user who signs in while this screen is open is not picked up until the
        // activity is recreated.
        str_userID = SharedPrefManager.getPreferences(context,"sharedPref_userID");

        vod = findViewById(R.id.vod);
        liveclass = findViewById(R.id.liveclass);

        Intent intent = getIntent();
        // Without the extra, prId keeps its initial value and every request is still sent with it.
        if(intent.hasExtra("ID_PRO")){
            prId = intent.getStringExtra("ID_PRO");
        }

        // Must run before the requests below, because customLoader and every response callback use
        // the views that initView binds.
        initView();

        // These calls only enqueue requests and return at once; the screen fills in as each
        // response arrives.
        hitDataAllData();
        hitDataHorizontalData();
        hitURlForChapterData();
        spinner_list();


        // The cart request reads tag and selecteed_price at click time; JSONObject.put with a null
        // value drops the key, so tapping before the spinner has reported a selection sends
        // neither field.
        layoutAddTocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitUrlForAddToCart(prId);
            }
        });

    }

    // =============  ONLINE VIDEO PLAY   ==========================//

    private YouTubePlayer.OnInitializedListener monInitializedListener;






    /**
     * Called from the details response once per parsed entry, after LINK has been set from that
     * entry.
     */
    private void initYouTubePlayerView(){
        youTubePlayerView = findViewById(R.id.youTubePlayer);

        // Hides the player's overflow menu button so only the basic playback controls remain.
        youTubePlayerView.getPlayerUiController().showMenuButton(false);

        // Registers the player view as a lifecycle observer so it receives this activity's
        // lifecycle events and can pause or release with it.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer){
                // loadOrCueVideo plays the video if the lifecycle is resumed and only cues it
                // otherwise, starting at second 0 in both cases.
                YouTubePlayerUtils.loadOrCueVideo(
                        youTubePlayer,
                        getLifecycle(),
                        LINK,
                        0f
                );
            }
        });
    }


    // ====================SPINNER LIST =================

    private void spinner_list() {
        // Without a connection only the no-connection dialog appears and the spinner stays empty,
        // so add-to-cart has no price or mode to send.
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                // product_type expects the id under product_id, while coursedetails uses prodid.
                params.put("product_id", prId);
                Log.d("nhdbprId",prId);
            }catch (Exception e){
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/" +"product_type", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopSpinnerata", String.valueOf(response));
                    customLoader(false);
                    try {
                        // Replaces the whole list, so spinner positions match the new list's
                        // indexes.
                        getSpinnerListData = ConversionHelper.getSpinnerListData1(response);
                        ArrayList<String> mode = new ArrayList<>();
                        // Labels are copied in list order so that position i in the spinner maps
                        // back to getSpinnerListData.get(i).
                        for (int i = 0; i < getSpinnerListData.size(); i++) {
                            mode.add(getSpinnerListData.get(i).getMode_d());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mode);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Tints the spinner's background drawable with the theme's light button
                        // color; SRC_ATOP keeps the drawable's shape and replaces its color.
                        spinner.getBackground().setColorFilter(getResources().getColor(R.color.lightBtnColor), PorterDuff.Mode.SRC_ATOP);
                        spinner.setAdapter(dataAdapter);
                        // A Spinner also reports its initial selection once the adapter is laid
                        // out, so the first entry's price and mode are stored without any user
                        // action.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The views are reused with different meanings here: offPrice gets
                                // the struck-through MRP and crossPrice the discount text. For mrp
                                // 999, discount 20 and price 799 the views show ₹999 struck
                                // through, "20% OFF" and "₹799 ".
                                SpannableString spanString = new SpannableString("₹" + getSpinnerListData.get(position).getMrp());
                                spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), 0);
                               crossPrice.setText(getSpinnerListData.get(position).getDiscount()+"% OFF");
                                offPrice.setText(spanString);
                                price.setText("₹" + getSpinnerListData.get(position).getPrice() + " ");
                                // Kept alongside the displayed text because add-to-cart sends this
                                // raw value and not the formatted label.
                                selecteed_price = getSpinnerListData.get(position).getPrice();
                                tag = getSpinnerListData.get(position).getMode();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request builds an HTTP Basic Authorization header from this fixed
                    // user:password string; NO_WRAP stops Base64 from inserting a line break,
                    // which would corrupt the header value.
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    // ====================LOADER CARD================

    public void customLoader(boolean isShow) {
        if (isShow) {
            loaderCard.setVisibility(View.VISIBLE);
            // The loader card is made non-clickable while shown and clickable while hidden.
            loaderCard.setClickable(false);

        } else {
            loaderCard.setVisibility(View.GONE);
            loaderCard.setClickable(true);
        }
    }

    /**
     * Looks up every view the callbacks use and attaches the wishlist, back and tab listeners;
     * data-dependent listeners such as the "Show more" toggle are attached later in the details
     * response.
     */
    private void initView() {
        recyclerHorizontal = findViewById(R.id.recyclerHorizontal);
        recyclerCrculam = findViewById(R.id.recyclerCrculam);
        recyclershedule = findViewById(R.id.recyclershedule);

        layoutCurculam = findViewById(R.id.layout_avialble);
        layoutFeature = findViewById(R.id.layout_usedd);

        curclum = findViewById(R.id.curCulam);
        feature = findViewById(R.id.featurs);

        tvFearture = findViewById(R.id.txt_fearture);
        tvCurclam = findViewById(R.id.txt_curculam);

        featurData = findViewById(R.id.featurData);
        spinner = findViewById(R.id.spinner);

        subjectName = findViewById(R.id.subjectName);
        fullDesc = findViewById(R.id.fullDeac);
        shortDesc = findViewById(R.id.sort_desc);
        price = findViewById(R.id.price);
        crossPrice = findViewById(R.id.cross_price);
        offPrice = findViewById(R.id.off_price);
        more = findViewById(R.id.more);

        live = findViewById(R.id.live);


        layoutAddTocart = findViewById(R.id.layoutAddTocart);
        btnBack = findViewById(R.id.btnBack);
        loaderCard = findViewById(R.id.loaderCard);

        layoutOutlineWish = findViewById(R.id.layoutOutlineWish);
        layoutGoneWish = findViewById(R.id.layoutGoneWish);

        // The outline and filled wishlist layouts act as one toggle: the visible one is swapped
        // before the request is sent, and the response handlers only show a toast and never switch
        // it back.
        layoutOutlineWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOutlineWish.setVisibility(View.GONE);
                layoutGoneWish.setVisibility(View.VISIBLE);
                hitUrlForWish(prId);
            }
        });

        layoutGoneWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGoneWish.setVisibility(View.GONE);
                layoutOutlineWish.setVisibility(View.VISIBLE);
                hitUrlForDELETEwishList(prId);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Curriculum tab: highlights its header, shows the chapter list and hides the features
        // block.
        layoutCurculam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curclum.setBackgroundColor(Color.parseColor("#6393F9"));
                feature.setBackgroundColor(Color.parseColor("#ccd9ff"));
                tvFearture.setTextColor(Color.parseColor("#000000"));
                tvCurclam.setTextColor(Color.parseColor("#FFFFFF"));
                recyclerCrculam.setVisibility(View.VISIBLE);
                featurData.setVisibility(View.GONE);
                // Only lists that actually loaded entries get their header shown, so an empty
                // chapter or schedule section stays hidden when switching back from the features
                // tab.
                if (chapterDetailModelList.size()>0){
                    vod.setVisibility(View.VISIBLE);
                }
                if (sheduleDetailModelList.size()>0){
                    // This can show the schedule list even if the details response hid it because
                    // livestatus was not "1".
                    liveclass.setVisibility(View.VISIBLE);
                    recyclershedule.setVisibility(View.VISIBLE);
                }


            }
        });
        // Features tab: inverts the header colors and hides every curriculum part, including both
        // section headers and the schedule list.
        layoutFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curclum.setBackgroundColor(Color.parseColor("#ccd9ff"));
                feature.setBackgroundColor(Color.parseColor("#6393F9"));
                tvFearture.setTextColor(Color.parseColor("#FFFFFF"));
                tvCurclam.setTextColor(Color.parseColor("#000000"));
                recyclerCrculam.setVisibility(View.GONE);
                featurData.setVisibility(View.VISIBLE);
                liveclass.setVisibility(View.GONE);
                vod.setVisibility(View.GONE);
                recyclershedule.setVisibility(View.GONE);
            }
        });

    }
    //==========================HIT APIS==================================================

    //=======================WISHLIST=========================

    private void hitUrlForWish(String Id) {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", str_userID);
                params.put("product_id", Id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/"+"add_wishlist", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("RESPONCEWISHLIST", String.valueOf(response));
                    customLoader(false);
                    try {
                        // The response nests both fields as objects holding a key of the same
                        // name, e.g. {"status":{"status":"1"},"message":{"message":"..."}};
                        // missing keys throw a JSONException, which is caught, so no toast
                        // appears.
                        JSONObject statusObject = response.getJSONObject("status");
                        JSONObject messageObject = response.getJSONObject("message");
                        // Both branches show the server's message; only status "1" counts as
                        // success, compared case-insensitively.
                        if (statusObject.getString("status").equalsIgnoreCase("1")) {
                            UtilFunctions.showToast(messageObject.getString("message"), context);

                        } else {
                            UtilFunctions.showToast(messageObject.getString("message"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    //=======================DELATE WISHLIST=========================

    private void hitUrlForDELETEwishList(String Id) {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", str_userID);
                params.put("product_id", Id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/"+"del_wishlist", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("DELATE_WISHLIST", String.valueOf(response));
                    customLoader(false);
                    try {
                        JSONObject statusObject = response.getJSONObject("status");
                        JSONObject messageObject = response.getJSONObject("message");
                        // Success and failure both just toast the server message; the outline
                        // heart stays showing either way.
                        if (statusObject.getString("status").equalsIgnoreCase("1")) {
                            UtilFunctions.showToast(messageObject.getString("message"), context);

                        } else {
                            UtilFunctions.showToast(messageObject.getString("message"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    //========================== ADD TO CART URL==========================================
    private void hitUrlForAddToCart(String Id) {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                // The cart endpoint uses key names without underscores (userid, productid), unlike
                // the wishlist endpoints.
                params.put("userid", str_userID);
                params.put("productid", Id);
                // The language name is sent as the fixed value "english"; the language field is
                // not used for it.
                params.put("languagename", "english");
                params.put("producttype", tag);
                params.put("price", selecteed_price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/" +
                            "addtocart", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopADDTOCART", String.valueOf(response));
                    customLoader(false);
                    try {
                        JSONObject statusObject = response.getJSONObject("status");
                        JSONObject messageObject = response.getJSONObject("message");
                        // On success HomePageActivity is started with CART_DASHDITAIL_ACTIVITY set
                        // to "4", and this activity finishes so Back does not return to it.
                        if (statusObject.getString("status").equalsIgnoreCase("1")) {
                            Intent intent = new Intent(DashDetailActivity.this,HomePageActivity.class);
                            intent.putExtra("CART_DASHDITAIL_ACTIVITY","4");
                            startActivity(intent);
                            finish();
                            // Posted after finish(); the toast is still shown because finish()
                            // only schedules the activity's teardown.
                            UtilFunctions.showToast(messageObject.getString("message"), context);

                        } else {
                            UtilFunctions.showToast(messageObject.getString("message"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    //===================HIT API ALL DATA=====================================

    private void hitDataAllData() {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                params.put("prodid", prId);
                // Sending user_id lets the response carry this user's wishlist flag, which decides
                // which heart layout is shown.
                params.put("user_id", str_userID);
                Log.d("nhvbkjhdb",prId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/" +
                            "coursedetails", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resDetailsGlide", String.valueOf(response));
                    customLoader(false);
                    try {
                        // The result replaces the field, so the loop below sees only this
                        // response's entries.
                        horizontalModelList = ConversionHelper.getDashboardDetailData(response);
                        // Every entry writes to the same views, so with several entries the last
                        // one determines what stays on screen.
                        for (int i=0; i<horizontalModelList.size(); i++){
                            HorizontalModel horizontalModel = horizontalModelList.get(i);
                            subjectName.setText(horizontalModel.getSubjectName());
                            // Html.fromHtml renders the server's markup in the full description as
                            // styled text.
                            fullDesc.setText(Html.fromHtml(horizontalModel.getFullDesc()));
                            shortDesc.setText(horizontalModel.getShortDesc());
                            price.setText("₹"+horizontalModel.getPrice());
                            offPrice.setText("₹"+horizontalModel.getOffPrice());
                            // A null livestatus throws here; the catch below then stops the
                            // remaining updates for this entry and all later ones.
                            if (horizontalModel.getLivestatus().equals("1")){
                                recyclershedule.setVisibility(View.VISIBLE);

                            }else {
                                recyclershedule.setVisibility(View.GONE);
                            }
                            // Only "1" and "0" change the hearts; any other value keeps the
                            // layout's default visibility.
                            if (horizontalModel.getWish_list().equals("1")){
                                layoutGoneWish.setVisibility(View.VISIBLE);
                                layoutOutlineWish.setVisibility(View.GONE);
                            }else if (horizontalModel.getWish_list().equals("0")){
                                layoutGoneWish.setVisibility(View.GONE);
                                layoutOutlineWish.setVisibility(View.VISIBLE);
                            }
                            // The same livestatus also decides the live badge: visible only for
                            // "1", compared case-insensitively here.
                            if (horizontalModel.getLivestatus().equalsIgnoreCase("1")){
                                live.setVisibility(View.VISIBLE);
                            }else {
                                live.setVisibility(View.GONE);
                            }
                            LINK = horizontalModel.getVideoUrl();
                            Log.d("Lidbghfn",LINK);
                            // Initializes the player for each entry, after LINK has been assigned
                            // just above.
                            initYouTubePlayerView();

                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button's own label holds the toggle state: "Show more"
                                    // expands the description to unlimited lines and relabels; any
                                    // other label collapses it to 2 lines.
                                    if (more.getText().toString().equalsIgnoreCase("Show more")){
                                        fullDesc.setMaxLines(Integer.MAX_VALUE);
                                        more.setText("Show less");
                                    }else {
                                        fullDesc.setMaxLines(2);
                                        more.setText("Show more");
                                    }
                                }
                            });
                            // Shows the cross price struck through; the spinner's selection
                            // listener later reuses this view for the discount text.
                            SpannableString spanString = new SpannableString("₹"+horizontalModel.getCrossPrice());
                            spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), 0);
                            crossPrice.setText(spanString);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    //===================GET HORIZONTAL DATA=======================

    private void hitDataHorizontalData() {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                params.put("prodid", prId);
                Log.d("nhdbprId", prId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/" +
                    "coursedetails", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopHOrizontal", String.valueOf(response));
                    customLoader(false);
                    try {
                        // Parsed by a different helper than the header data, even though the
                        // endpoint is the same.
                        horizontalModelList2 = ConversionHelper.gethorizontalModelListData(response);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        // The grid with 3 columns lays the feature rows out three per row.
                        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(context, 3);
                        recyclerHorizontal.setLayoutManager(layoutManager1);
                        recyclerHorizontal.hasFixedSize();
                        recyclerHorizontal.setItemAnimator(new DefaultItemAnimator());
                        // A new adapter is built on each response, so it holds the new list rather
                        // than updating the previous one.
                        horizontalAdapter = new HorizontalAdapter(context, horizontalModelList2);
                        recyclerHorizontal.setAdapter(horizontalAdapter);
                        horizontalAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    // ======================GET CHAPTERDETAIL DATA=========================

    private void hitURlForChapterData() {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject params = new JSONObject();
            try {
                params.put("prodid", prId);
                Log.d("nhdbprId", prId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://admin.coursesite.example/apiv1/" +
                    "coursedetails", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopChapterData", String.valueOf(response));
                    customLoader(false);
                    try {
                        chapterDetailModelList = ConversionHelper.getChapterDetailListData(response);
                        sheduleDetailModelList = ConversionHelper.getSheduleDetailListData(response);

                        // Hides a section header when its list is empty; a non-empty list leaves
                        // the header as the layout defines it.
                        if (chapterDetailModelList.size()<1){
                            vod.setVisibility(View.GONE);
                        }if (sheduleDetailModelList.size()<1){
                            liveclass.setVisibility(View.GONE);
                        }
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerCrculam.setLayoutManager(layoutManager);
                        // Nested scrolling is turned off so the chapter list scrolls with the
                        // outer page and does not capture the scroll gesture.
                        recyclerCrculam.setNestedScrollingEnabled(false);
                        recyclerCrculam.hasFixedSize();
                        recyclerCrculam.setItemAnimator(new DefaultItemAnimator());
                        chapterAdapter = new DetailChapterAdapter(context, chapterDetailModelList);
                        recyclerCrculam.setAdapter(chapterAdapter);
                        chapterAdapter.notifyDataSetChanged();

                        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(context);
                        recyclershedule.setLayoutManager(layoutManager1);
                        recyclershedule.setNestedScrollingEnabled(false);
                        recyclershedule.hasFixedSize();
                        recyclershedule.setItemAnimator(new DefaultItemAnimator());
                        // The schedule adapter gets its own layout manager; a LayoutManager
                        // instance can be attached to only one RecyclerView.
                        shedule_adapter = new Shedule_adapter(context, sheduleDetailModelList);
                        recyclershedule.setAdapter(shedule_adapter);
                        shedule_adapter.notifyDataSetChanged();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cred = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(cred.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    //  HORIZONTAL ADAPTER

    private class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        private List<HorizontalModel> horizontalModelList;
        Context context;

        public HorizontalAdapter(Context context, List<HorizontalModel> horizontalModelList) {
            this.context = context;
            this.horizontalModelList = horizontalModelList;
        }

        @NonNull
        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detail, parent, false);

            return new HorizontalAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            HorizontalModel horizontalModel = horizontalModelList.get(position);
            holder.name.setText(horizontalModel.getName());

           // Icons are chosen by position, not by the row's data: 0 star, 1 user, 2 video, 5 price
           // tag. Other positions leave the icon as the inflated or recycled view already had it.
           if (position  == 0){
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.star_icon);
            }
            if (position  == 1){
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_black_male_user);
            }
            if (position  == 2){
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_video);
            }

            if (position  == 5){
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_price_tag);
            }



        }

        @Override
        public int getItemCount() {
            // Reads the list passed to the constructor; the grid changes only when a new adapter
            // is installed.
            return horizontalModelList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CustomTextView name;

            private ImageView rcIcon;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txt_data);

                rcIcon = itemView.findViewById(R.id.recycler_icon);
            }
        }
    }


    // CHAPTERdETAIL ADAPTER

    private class DetailChapterAdapter extends RecyclerView.Adapter<DetailChapterAdapter.MyViewHolder> {

        private Context context;
        private List<ChapterDetailModel> chapterDetailModelList;
        private List<ChpterItemDetailModel> chapterModelList;
        /**
         * Incremented on every card tap across all chapters.
         */
        private int flag  = 0;

        public DetailChapterAdapter(Context context, List<ChapterDetailModel> chapterDetailModelList) {
            this.context = context;
            this.chapterDetailModelList = chapterDetailModelList;
        }


        @NonNull
        @Override
        public DetailChapterAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chapter_detail, parent, false);

            return new DetailChapterAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Final so the click listener below can read the bound chapter's id.
            final ChapterDetailModel chapterDetailModel = chapterDetailModelList.get(position);
            holder.chpterName.setText(chapterDetailModel.getChpterName());

            // Each click builds a fresh layout manager and topic adapter for this card's inner
            // list before toggling it, so the inner list always shows the bound chapter's topics.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                    holder.itemRecycler.setLayoutManager(layoutManager);
                    holder.itemRecycler.hasFixedSize();
                    holder.itemRecycler.setItemAnimator(new DefaultItemAnimator());

                    DetailAdapter detailAdapter = null;
                    // Uses the position captured at bind time to fetch the topic list, and the
                    // bound model for the chapter id.
                    detailAdapter = new DetailAdapter(context, chapterDetailModelList.get(position).getTopicsModelList(),chapterDetailModel.getChpterId());
                    holder.itemRecycler.setAdapter(detailAdapter);
                    detailAdapter.notifyDataSetChanged();



                    // each chapter opens when closed and closes when open
                    if (holder.itemRecycler.getVisibility() != View.VISIBLE) {
                        holder.plus.setVisibility(View.GONE);
                        holder.minus.setVisibility(View.VISIBLE);

                        holder.itemRecycler.setVisibility(View.VISIBLE);

                    }else {
                        holder.minus.setVisibility(View.GONE);
                        holder.plus.setVisibility(View.VISIBLE);

                        holder.itemRecycler.setVisibility(View.GONE);

                    }
                    flag++;
                }

            });

        }

        @Override
        public int getItemCount() {
            return chapterDetailModelList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CustomTextView chpterName;

            private ImageView plus, minus;

            private CardView cardView;
            private RecyclerView itemRecycler;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                chpterName = itemView.findViewById(R.id.txt_name);
                plus = itemView.findViewById(R.id.plus);
                minus = itemView.findViewById(R.id.minus);
                cardView = itemView.findViewById(R.id.cardView);
                itemRecycler = itemView.findViewById(R.id.itemRecycler);
            }
        }



        // SUB ITEM  ADPTER

        private class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHolder> {
            private Context context;
            private List<TopicsModel> topicsModelList;
            private String chapterId;

            public DetailAdapter(Context context, List<TopicsModel> topicsModelList,String chapterId) {
                this.context = context;
                this.topicsModelList = topicsModelList;
                chapterId = chapterId;
            }

            @NonNull
            @Override
            public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_adapter, parent, false);

                return new MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
                final TopicsModel topicsModel = topicsModelList.get(position);
                // Only the topic name is filled; the video, duration and icon views are looked up
                // in the holder but left as the layout defines them.
                holder.chpterItemName.setText(topicsModel.getTopicName());

            }

            @Override
            public int getItemCount() {
                // The topic list must not be null, because size() is called on it directly.
                return topicsModelList.size();
            }

            public class MyViewHolder extends RecyclerView.ViewHolder {
                private CustomTextView chpterItemName, chpterItemVideo, chpterItemDuration;
                private ImageView chIcon;

                public MyViewHolder(@NonNull View itemView) {
                    super(itemView);
                    chpterItemName = itemView.findViewById(R.id.txt_chpter_name);
                    chpterItemVideo = itemView.findViewById(R.id.txt_video);
                    chpterItemDuration = itemView.findViewById(R.id.time_duration);
                    chIcon = itemView.findViewById(R.id.chapter_icon);
                }
            }
        }
    }


}
