/*
 * Shows one course's detail screen and lets the user add the course to the cart or toggle it on
 * the wish list. During onCreate it reads the product id, language, price and purchase marker from
 * the launching intent. It then queues five independent POST requests on one Volley queue: course
 * details, product types for the spinner, the info grid, the chapter list and the feature list.
 * Each callback fills only its own views, and every request repeats one pattern: a connectivity
 * check, showing the loader, a JSON body, a Basic Authorization header and a 60-second timeout.
 * The spinner selection stores the price and type that the cart request later sends, and the inner
 * adapters render the grid, the expandable chapters with their nested topics, and the features
 * with images loaded by Glide.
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
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.ChpterItemDetailModel;
import com.drarolio.beans.FeatursModel;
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
 * Holds the views found once in initView, the request queue, and the lists that the responses
 * replace. Volley delivers every listener on the main thread, so these fields are only read and
 * written from that thread.
 */
public class DashDetailsActivity extends AppCompatActivity {
    private static final int RECOVERY_REQUEST = 1;
    private RelativeLayout layoutCurculam, layoutFeature, curclum, feature;
    private LinearLayout layoutAddTocart, layoutOutlineWish, layoutGoneWish, featurData;
    private ImageView btnBack;
    private CustomTextView fullDesc, shortDesc, more, subjectName, price, crossPrice, offPrice;
    /**
     * Created in initView and stopped in onDestroy. Every request method adds to it, so none of
     * them may run before initView.
     */
    private RequestQueue queue;
    private CardView loaderCard;
    private RecyclerView recyclerCrculam, recyclerHorizontal, recyclerFeachrs;
    private CustomTextView tvFearture, tvCurclam, videoUrl;
    private HorizontalAdapter horizontalAdapter;
    private DetailChapterAdapter chapterAdapter;
    private FeatursAdapter featursAdapter;
    /**
     * Replaced in full by the course-details response. Only its first entry is ever read.
     */
    private List<HorizontalModel> horizontalModelList = new ArrayList<>();
    /**
     * Backs the grid. Each response builds a new adapter around the list it just parsed, so
     * reassigning this field alone would not change what the grid shows.
     */
    private List<HorizontalModel> horizontalModelList2 = new ArrayList<>();
    private List<ChapterDetailModel> chapterDetailModelList = new ArrayList<>();
    private List<FeatursModel> featursList = new ArrayList<>();
    /**
     * Product-type rows, kept in the same order as the spinner labels so that a spinner position
     * indexes this list directly.
     */
    private List<Spinner_list_model> getSpinnerListData = new ArrayList<>();
    /**
     * Comes from the PRICE intent extra and stays null when that extra is absent.
     */
    private String priceData;
    private Context context;
    private Spinner spinner;
    /**
     * Price of the row the spinner last reported as selected. It stays null until the spinner's
     * listener has run at least once, and it is the price the cart request sends.
     */
    private String selecteed_price;
    /**
     * prId keeps its empty default when the ID_PRO extra is missing. It is placed into every
     * request body as it stands.
     */
    private String prId = "", str_userID = "";
    private String language = "";
    private String youTubeId = "";
    /**
     * Filled from the course-details response and starts out empty.
     */
    private String wishList = "";
    private String PURCHED = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        // KEEP_SCREEN_ON stops the display from sleeping while the screen is in front. Both flags
        // are set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout has to be inflated before initView, because initView looks up every view by
        // id right away.
        setContentView(R.layout.activity_dash_details);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the queue's dispatchers when the screen is torn down. queue is set here because
        // initView always creates it during onCreate.
        queue.stop();
    }

    private void initView() {
        // context and queue are assigned first, since every request method below reads both.
        context = this;
        queue = Volley.newRequestQueue(this);
        // User id kept in shared preferences. It goes into the details, wish-list and cart request
        // bodies.
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        Intent intent = getIntent();
        // Each extra is read only when present. A missing extra leaves its field at the declared
        // default: empty strings, or null for priceData.
        if (intent.hasExtra("ID_PRO")) {
            prId = intent.getStringExtra("ID_PRO");
        }
        if (intent.hasExtra("LANGUAGE")) {
            language = intent.getStringExtra("LANGUAGE");
        }
        if (intent.hasExtra("PRICE")) {
            priceData = intent.getStringExtra("PRICE");
        }
        if (intent.hasExtra("PURCHED")) {
            PURCHED = intent.getStringExtra("PURCHED");
        }

        // All views are looked up before any request is queued, because the callbacks write
        // straight into these fields.
        recyclerHorizontal = (RecyclerView) findViewById(R.id.recyclerHorizontal);
        recyclerCrculam = (RecyclerView) findViewById(R.id.recyclerCrculam);

        layoutCurculam = (RelativeLayout) findViewById(R.id.layout_avialble);
        layoutFeature = (RelativeLayout) findViewById(R.id.layout_usedd);

        curclum = (RelativeLayout) findViewById(R.id.curCulam);
        feature = (RelativeLayout) findViewById(R.id.featurs);

        tvFearture = (CustomTextView) findViewById(R.id.txt_fearture);
        tvCurclam = (CustomTextView) findViewById(R.id.txt_curculam);
        featurData = (LinearLayout) findViewById(R.id.featurData);

        spinner = findViewById(R.id.spinner);
        subjectName = (CustomTextView) findViewById(R.id.subjectName);
        fullDesc = (CustomTextView) findViewById(R.id.fullDeac);
        shortDesc = (CustomTextView) findViewById(R.id.sort_desc);
        price = (CustomTextView) findViewById(R.id.price);
        crossPrice = (CustomTextView) findViewById(R.id.cross_price);
        offPrice = (CustomTextView) findViewById(R.id.off_price);
        more = (CustomTextView) findViewById(R.id.more);
        layoutAddTocart = (LinearLayout) findViewById(R.id.layoutAddTocart);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        loaderCard = (CardView) findViewById(R.id.loaderCard);
        layoutOutlineWish = (LinearLayout) findViewById(R.id.layoutOutlineWish);
        layoutGoneWish = (LinearLayout) findViewById(R.id.layoutGoneWish);
        recyclerFeachrs = (RecyclerView) findViewById(R.id.recyclerFeachrs);

        // The five requests are queued in this order, but their responses can arrive in any order.
        // Both the details response and the spinner's selection listener write price and offPrice,
        // so whichever runs last decides what those views show.
        hitDataAllData();
        spinner_list();
        hitDataHorizontalData();
        hitURlForChapterData();
        hitURlForFeraturs();

        // The icons switch at once, before the server replies. Neither the response handler nor
        // the error handler switches them back, so the visible state follows the taps rather than
        // the server result.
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

        // Curriculum tab: highlights its own header, dims the features header, shows the chapter
        // list and hides the feature block. The features listener below does the exact mirror
        // image with the colours swapped.
        layoutCurculam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curclum.setBackgroundColor(Color.parseColor("#6393F9"));
                feature.setBackgroundColor(Color.parseColor("#ccd9ff"));
                tvFearture.setTextColor(Color.parseColor("#000000"));
                tvCurclam.setTextColor(Color.parseColor("#FFFFFF"));
                recyclerCrculam.setVisibility(View.VISIBLE);
                featurData.setVisibility(View.GONE);
            }
        });

        layoutFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curclum.setBackgroundColor(Color.parseColor("#ccd9ff"));
                feature.setBackgroundColor(Color.parseColor("#6393F9"));
                tvFearture.setTextColor(Color.parseColor("#FFFFFF"));
                tvCurclam.setTextColor(Color.parseColor("#000000"));
                recyclerCrculam.setVisibility(View.GONE);
                featurData.setVisibility(View.VISIBLE);
            }
        });

        // The cart call reads tag and selecteed_price, which only the spinner listener sets. If
        // that listener has not run yet, both go out as null.
        layoutAddTocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitUrlForAddToCart(prId, language, priceData);
            }
        });

        if (wishList.equalsIgnoreCase("1")) {
            layoutGoneWish.setVisibility(View.VISIBLE);
            layoutOutlineWish.setVisibility(View.GONE);
            Log.d("wishlistdata", wishList);
        }
    }

    /**
     * One loader card is shared by every request. Each request shows it when it starts and hides
     * it in both its success and error callbacks, so when several requests are in flight, the
     * first one to finish hides the card.
     */
    public void customLoader(boolean bool) {
        if (bool == true) {
            loaderCard.setVisibility(View.VISIBLE);
            loaderCard.setClickable(false);
        } else {
            loaderCard.setVisibility(View.GONE);
            loaderCard.setClickable(true);
        }
    }

    /**
     * Fetches the course header: name, descriptions, price, discount, wish-list flag and video id.
     * The body carries both the product id and the user id, and the wish-list flag is read from
     * the reply.
     */
    private void hitDataAllData() {

        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put fails only for a null name or a non-finite number, which cannot
            // happen with these literal keys and string values. The catch only prints the trace,
            // and the same holds for the identical blocks in the other request methods.
            try {
                jsonObject.put("prodid", prId);
                jsonObject.put("user_id", str_userID);
                {
                    Log.d("nhvbkjhdb", prId + str_userID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Volley runs this listener on the main thread, so it can set view text directly
            // without posting to the UI thread.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/coursedetails", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopDashBoard", String.valueOf(response));
                    customLoader(false);
                    try {
                        // If the parsed list is empty, get(0) below throws
                        // IndexOutOfBoundsException. The catch at the end of this listener
                        // swallows it, and the header views stay unfilled.
                        horizontalModelList = ConversionHelper.getDashboardDetailData(response);
                        // The bound of 1 means the body runs exactly once, for index 0 only.
                        for (int i = 0; i < 1; i++) {
                            HorizontalModel data = horizontalModelList.get(i);
                            subjectName.setText(data.getSubjectName());
                            // The full description arrives as HTML. fromHtml turns its tags into
                            // styled text instead of showing them literally.
                            fullDesc.setText(Html.fromHtml(data.getFullDesc()));
                            shortDesc.setText(data.getShortDesc());
                            price.setText("₹" + data.getPrice());

                            // A null off-price shows "0% OFF". Otherwise the value is followed by
                            // "% OFF", so "25" becomes "25% OFF".
                            if (data.getOffPrice() != null) {
                                SpannableString content = new SpannableString(data.getOffPrice());
                                content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);
                                offPrice.setText(content + "% OFF");
                            } else {
                                offPrice.setText("0% OFF");
                            }

                            // The value "1" marks the course as already on the wish list, shown
                            // by the filled wish icon.
                            wishList = data.getWishList();
                            if ("1".equals(wishList)) {
                                layoutGoneWish.setVisibility(View.VISIBLE);
                                layoutOutlineWish.setVisibility(View.GONE);
                            }
                            Log.d("bhjdfnbhjcxbhj", wishList);
                            youTubeId = data.getVideoUrl();
                            Log.d("Lidbghfn", youTubeId);

                            // The listener is attached only after the details arrive, so tapping
                            // "more" does nothing before that. The current state is read from the
                            // link's own text: "Show more" in any letter case expands to unlimited
                            // lines, and any other text collapses back to two lines and restores
                            // the label.
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (more.getText().toString().equalsIgnoreCase("Show more")) {
                                        fullDesc.setMaxLines(Integer.MAX_VALUE);
                                        more.setText("Show less");
                                    } else {
                                        fullDesc.setMaxLines(2);
                                        more.setText("Show more");
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            // Sets a 60000 ms initial timeout with Volley's default retry count and backoff
            // multiplier. Each retry raises the timeout by the current timeout times the
            // multiplier, so with a multiplier of 1 a second attempt would wait 120000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            // Offline, the method only shows a dialog. The loader is not shown and nothing is
            // queued.
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Loads the purchasable product types for this course into the spinner. The selected row
     * decides the struck MRP, the discount, the price shown and the values sent to the cart.
     */
    private void spinner_list() {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                // This endpoint expects the id under product_id, whereas the details calls send it
                // as prodid.
                jsonObject.put("product_id", prId);
                {
                    Log.d("nhdbprId", prId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/product_type", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopSpinnerData", String.valueOf(response));
                    customLoader(false);
                    try {
                        getSpinnerListData = ConversionHelper.getSpinnerListData(response);
                        ArrayList<String> spinner_list = new ArrayList<>();
                        for (int i = 0; i < getSpinnerListData.size(); i++) {
                            // Labels are taken from getMode_d in list order, which keeps each
                            // spinner position aligned with the same index in getSpinnerListData.
                            spinner_list.add(getSpinnerListData.get(i).getMode_d());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinner_list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Tints the spinner's background drawable with the app colour. SRC_ATOP
                        // paints that colour over the drawable's visible pixels only.
                        spinner.getBackground().setColorFilter(getResources().getColor(R.color.darkBtnColor), PorterDuff.Mode.SRC_ATOP);
                        spinner.setAdapter(dataAdapter);
                        // Android also calls onItemSelected for the initial selection once the
                        // adapter is attached. Row 0 therefore fills the prices and the cart
                        // fields without any tap.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The MRP is struck through and the discount and price are shown
                                // as they come. For example, MRP 999, discount 20 and price 799
                                // give a struck "₹999", "20% OFF" and "₹799".
                                SpannableString content = new SpannableString("₹" + getSpinnerListData.get(position).getMrp());
                                content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);
                                crossPrice.setText(content);
                                offPrice.setText(getSpinnerListData.get(position).getDiscount() + "% OFF");
                                price.setText("₹" + getSpinnerListData.get(position).getPrice());
                                // These two fields are what hitUrlForAddToCart sends as price and
                                // producttype.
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
                    // Unlike the other requests, a failure here also shows a toast with the
                    // error's text.
                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Adds the given product to the user's wish list. The icon was already switched by the click
     * handler before this call.
     */
    private void hitUrlForWish(String id) {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userID);
                jsonObject.put("product_id", id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/add_wishlist", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("RESPONCEWISHLIST", String.valueOf(response));
                    customLoader(false);
                    try {
                        // status and message are nested objects, each holding a string field of
                        // the same name. Both branches toast the server's message, so the status
                        // only changes which text the server chose to send. A missing key throws,
                        // and no toast appears.
                        JSONObject status = response.getJSONObject("status");
                        JSONObject message = response.getJSONObject("message");
                        if (status.getString("status").equalsIgnoreCase("1")) {
                            UtilFunctions.showToast(message.getString("message"), context);
                        } else {
                            UtilFunctions.showToast(message.getString("message"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Mirror of hitUrlForWish against the delete endpoint. It sends the same body keys and handles
     * the response the same way.
     */
    private void hitUrlForDELETEwishList(String id) {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userID);
                jsonObject.put("product_id", id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/del_wishlist", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("DELATE_WISHLIST", String.valueOf(response));
                    customLoader(false);
                    try {
                        JSONObject status = response.getJSONObject("status");
                        JSONObject message = response.getJSONObject("message");
                        if (status.getString("status").equalsIgnoreCase("1")) {
                            UtilFunctions.showToast(message.getString("message"), context);
                        } else {
                            UtilFunctions.showToast(message.getString("message"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Product type of the selected spinner row, taken from getMode. It is sent as producttype in
     * the cart body.
     */
    private String tag;

    /**
     * Adds the course to the cart. The body's price is selecteed_price from the spinner, while the
     * price_selected argument appears only in the log line. On status "1" the method leaves for
     * the home page.
     */
    private void hitUrlForAddToCart(String prodId, String languageName, String price_selected) {
        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
                jsonObject.put("productid", prodId);
                jsonObject.put("languagename", languageName);
                jsonObject.put("producttype", tag);
                jsonObject.put("price", selecteed_price);
                {
                    Log.d("producTTTT", prodId + languageName + str_userID + price_selected);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/addtocart", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopADDTOCART", String.valueOf(response));
                    customLoader(false);
                    try {
                        JSONObject status = response.getJSONObject("status");
                        JSONObject message = response.getJSONObject("message");
                        // On success it opens HomePageActivity with the CART_DASHDITAIL_ACTIVITY
                        // extra set to "4" and closes this screen. Any other status only shows the
                        // server's message and stays here.
                        if (status.getString("status").equalsIgnoreCase("1")) {
                            Intent intent = new Intent(DashDetailsActivity.this, HomePageActivity.class);
                            intent.putExtra("CART_DASHDITAIL_ACTIVITY", "4");
                            startActivity(intent);
                            // finish() takes this screen off the back stack, so Back from the home
                            // page does not return here. The toast on the next line still runs,
                            // because finish does not end the method.
                            finish();
                            UtilFunctions.showToast(message.getString("message"), context);
                        } else {
                            UtilFunctions.showToast(message.getString("message"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Posts to the same course-details endpoint as hitDataAllData, with only prodid in the body.
     * It parses the reply with a different helper into the info grid's entries.
     */
    private void hitDataHorizontalData() {

        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prodid", prId);
                {
                    Log.d("nhdbprId", prId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/coursedetails", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopHOrizontal", String.valueOf(response));
                    customLoader(false);
                    try {
                        horizontalModelList2 = ConversionHelper.gethorizontalModelListData(response);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        // Three-column grid. Each cell's icon is chosen by its position in
                        // HorizontalAdapter.
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(DashDetailsActivity.this, 3);
                        recyclerHorizontal.setLayoutManager(layoutManager);
                        recyclerHorizontal.hasFixedSize();
                        recyclerHorizontal.setItemAnimator(new DefaultItemAnimator());
                        // A fresh adapter is built on every response, so the grid always shows the
                        // list parsed from that response.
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
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Posts to the same course-details endpoint yet again and parses the reply into chapters, each
     * carrying its own topic list, for the curriculum tab.
     */
    private void hitURlForChapterData() {

        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prodid", prId);
                {
                    Log.d("nhdbprId", prId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/coursedetails", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("resopChapterData", String.valueOf(response));
                    customLoader(false);
                    try {
                        chapterDetailModelList = ConversionHelper.getChapterDetailListData(response);

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recyclerCrculam.setLayoutManager(mLayoutManager);
                        // Turning off nested scrolling keeps this list from taking part in nested
                        // scrolling with a scrolling parent.
                        recyclerCrculam.setNestedScrollingEnabled(false);
                        recyclerCrculam.hasFixedSize();
                        recyclerCrculam.setItemAnimator(new DefaultItemAnimator());
                        chapterAdapter = new DetailChapterAdapter(context, chapterDetailModelList);
                        recyclerCrculam.setAdapter(chapterAdapter);
                        chapterAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Fetches the course features from their own endpoint into the list that the features tab
     * reveals.
     */
    private void hitURlForFeraturs() {

        if (DialogUtil.checkInternetConnection(context)) {
            customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prodid", prId);
                {
                    Log.d("lkjdfhn", prId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.courseapp.example/apiv1/get_features", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("featursResponce", String.valueOf(response));
                    customLoader(false);
                    try {
                        featursList = ConversionHelper.getFeartursList(response);

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recyclerFeachrs.setLayoutManager(mLayoutManager);
                        recyclerFeachrs.setItemAnimator(new DefaultItemAnimator());
                        featursAdapter = new FeatursAdapter(context, featursList);
                        recyclerFeachrs.setAdapter(featursAdapter);
                        featursAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customLoader(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String auth = "API_USER:API_PASSWORD";
                    byte[] data = auth.getBytes();
                    String basic = Base64.encodeToString(data, Base64.NO_WRAP);

                    Map<String, String> authorization = new HashMap<String, String>();
                    authorization.put("Authorization", "Basic " + basic);
                    return authorization;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Fills the three-column info grid: a name per cell, plus an icon chosen by position.
     */
    private class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        private List<HorizontalModel> horizontalModelList;
        private Context context;

        public HorizontalAdapter(Context context, List<HorizontalModel> horizontalModelList) {
            this.context = context;
            this.horizontalModelList = horizontalModelList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView name;
            private ImageView rcIcon;

            public MyViewHolder(View view) {
                super(view);
                name = (CustomTextView) view.findViewById(R.id.txt_data);
                rcIcon = (ImageView) view.findViewById(R.id.recycler_icon);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detail, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            HorizontalModel horizontalModel = horizontalModelList.get(position);

            holder.name.setText(horizontalModel.getName());

            // Only positions 0 to 5 set and show an icon, each with its own drawable. Cells from
            // position 6 onward leave the ImageView as it was inflated or last bound.
            if (position == 0) {
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.star_icon);
            }
            if (position == 1) {
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_black_male_user);
            }
            if (position == 2) {
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_video);
            }
            if (position == 3) {
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_book);
            }
            if (position == 4) {
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_teacher);
            }
            if (position == 5) {
                holder.rcIcon.setVisibility(View.VISIBLE);
                holder.rcIcon.setImageResource(R.drawable.ic_price_tag);
            }
        }

        @Override
        public int getItemCount() {
            return horizontalModelList.size();
        }

    }

    /**
     * Expandable chapter list. Each row holds a nested RecyclerView of that chapter's topics,
     * which a tap on the card shows or hides.
     */
    private class DetailChapterAdapter extends RecyclerView.Adapter<DetailChapterAdapter.MyViewHolder> {
        private List<ChapterDetailModel> chapterDetailModelList;
        private List<ChpterItemDetailModel> chapterModelList;
        private ArrayList<TopicsModel> topicsModelList = new ArrayList<>();
        private LinearLayoutManager linearLayoutManager;
        private int flag = 0;
        private Context context;

        public DetailChapterAdapter(Context context, List<ChapterDetailModel> chapterDetailModelList) {
            this.context = context;
            this.chapterDetailModelList = chapterDetailModelList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView chpterName;
            private ImageView plus;
            private ImageView minus;
            private CardView cardView;
            private RecyclerView itemRecycler;

            public MyViewHolder(View view) {
                super(view);
                chpterName = (CustomTextView) view.findViewById(R.id.txt_name);
                plus = (ImageView) view.findViewById(R.id.plus);
                minus = (ImageView) view.findViewById(R.id.minus);
                cardView = (CardView) view.findViewById(R.id.cardView);
                itemRecycler = (RecyclerView) view.findViewById(R.id.itemRecycler);

                // The open or closed state is read from itemRecycler's current visibility rather
                // than from the model, and the plus and minus icons are swapped to match.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time instead of being captured at bind
                        // time, so it still matches the row after the list has shifted.
                        int position = getAdapterPosition();
                        chapterDetailModelList.get(position).setFlag(true);
                        if (chapterDetailModelList.get(position).isFlag()) {

                            // each chapter opens when closed and closes when open
                            if (itemRecycler.getVisibility() != View.VISIBLE) {
                                plus.setVisibility(View.GONE);
                                minus.setVisibility(View.VISIBLE);
                                itemRecycler.setVisibility(View.VISIBLE);
                            } else {
                                minus.setVisibility(View.GONE);
                                plus.setVisibility(View.VISIBLE);
                                itemRecycler.setVisibility(View.GONE);
                            }
                            flag++;
                        }
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chapter_detail, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Every bind sets a new LinearLayoutManager and a new topic adapter on the nested list,
         * because a recycled holder may have shown a different chapter before.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ChapterDetailModel chapterDetailModel = chapterDetailModelList.get(position);
            holder.chpterName.setText(chapterDetailModel.getChpterName());
            // topicsModelList is an adapter field overwritten on every bind. Each DetailAdapter
            // keeps its own reference to the list it was given, so a later bind does not change
            // the topics of earlier rows.
            topicsModelList = this.chapterDetailModelList.get(position).getTopicsModelList();

            linearLayoutManager = new LinearLayoutManager(context);
            holder.itemRecycler.setLayoutManager(linearLayoutManager);

            // A chapter without a topic list gets no nested adapter during this bind.
            if (topicsModelList != null) {
                DetailAdapter detailAdapter = new DetailAdapter(context, topicsModelList, chapterDetailModel.getChpterId());
                holder.itemRecycler.setAdapter(detailAdapter);
                detailAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return chapterDetailModelList.size();
        }


        /**
         * Lists one chapter's topics. Only the topic name is written into each row, and the
         * chapter id is kept alongside the list.
         */
        private class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHolder> {
            private List<TopicsModel> topicsModelList;
            private Context context;
            private String chapterId;

            public DetailAdapter(Context context, ArrayList<TopicsModel> topicsModelList, String chapterId) {
                this.context = context;
                this.topicsModelList = topicsModelList;
                this.chapterId = chapterId;
            }

            public class MyViewHolder extends RecyclerView.ViewHolder {
                private CustomTextView chpterItemName;
                private CustomTextView chpterItemVideo;
                private CustomTextView chpterItemDuration;
                private ImageView chIcon;

                public MyViewHolder(View view) {
                    super(view);
                    chpterItemName = (CustomTextView) view.findViewById(R.id.txt_chpter_name);
                    chpterItemVideo = (CustomTextView) view.findViewById(R.id.txt_video);
                    chpterItemDuration = (CustomTextView) view.findViewById(R.id.time_duration);
                    chIcon = (ImageView) view.findViewById(R.id.chapter_icon);
                }
            }

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_adapter, parent, false);
                return new DetailChapterAdapter.DetailAdapter.MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                final TopicsModel topicsModel = topicsModelList.get(position);
                holder.chpterItemName.setText(topicsModel.getTopicName());
            }

            @Override
            public int getItemCount() {
                return topicsModelList.size();
            }
        }
    }

/**
 * Feature list: one name and one remotely loaded icon per row.
 */
private class FeatursAdapter extends RecyclerView.Adapter<FeatursAdapter.MyViewHolder> {
        private List<FeatursModel> featursModelList;
        private Context context;

        public FeatursAdapter(Context context, List<FeatursModel> featursModelList) {
            this.context = context;
            this.featursModelList = featursModelList;
        }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView name;
        private ImageView icon;

        public MyViewHolder(View view) {
            super(view);
            name = (CustomTextView) view.findViewById(R.id.name);
            icon=(ImageView) view.findViewById(R.id.icon);
        }
    }
    @Override
    public FeatursAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feturs, parent, false);
        return new FeatursAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeatursAdapter.MyViewHolder holder, int position) {
        FeatursModel featursModel = this.featursModelList.get(position);
        holder.name.setText(featursModel.getName());
        // Glide.with(context) ties the load to this activity's lifecycle. Glide loads getIcon
        // asynchronously, so the ImageView fills in after the row is already on screen.
        Glide.with(context)
                .load(featursModel.getIcon())
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return featursModelList.size();
    }

}
}
