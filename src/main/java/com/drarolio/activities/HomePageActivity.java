/*
 * Runs the app's main screen: a side drawer, two toolbars, a bottom bar with a centre button, and
 * one fragment container that every navigation action swaps through replaceFragMain. On creation
 * it blocks screen capture, deletes a leftover decrypted video file and loads HomeFragment as the
 * root. It then sends two Volley POSTs on the shared queue: one compares the server's stored
 * device token with this device's ANDROID_ID and calls logoutfunction when they differ, and one
 * fills both notification badges. Social icons either open fixed web links or ask the backend
 * through Retrofit for a link list and open its first URL, with customLoader covering the wait.
 * Back handling sends certain screens to a fresh HomeFragment after emptying the back stack, pops
 * one entry for other screens, and closes the activity when HomeFragment is shown.
 */
package com.drarolio.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.drarolio.Preference;
import com.drarolio.R;
import com.drarolio.beans.NewDealModel;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.fragments.AboutUsFragment;
import com.drarolio.fragments.AddToCartFrag;
import com.drarolio.fragments.DealsFragment;
import com.drarolio.fragments.FreeCallsFragment;
import com.drarolio.fragments.FreeCallsClickFragment;
import com.drarolio.fragments.HistoryFrag;
import com.drarolio.fragments.HomeFragment;
import com.drarolio.fragments.NewDealFragment;
import com.drarolio.fragments.NotificationFrag;
import com.drarolio.fragments.OurServicesFragment;
import com.drarolio.fragments.StudentDashboard;
import com.drarolio.fragments.VideoFragment;
import com.drarolio.fragments.WishListFragment;
import com.drarolio.rest.ApiClient;
import com.drarolio.rest.ApiInterface;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Several public methods here (toolbarTitle, toolbarTitle1, showCustomProgressDialog,
 * dismissCustomProgressDialog, notiTitle, getOut) are not called inside this class. They act on
 * views bound in onCreate, so they are only usable after onCreate has run.
 */
public class HomePageActivity extends AppCompatActivity {
    private Context context;
    private Preference preference;
    DrawerLayout drawer;
    private LinearLayout layoutFacebook;
    Toolbar toolbar, toolbar2;
    /**
     * Assigned only by showCustomProgressDialog and null until then, which is why
     * dismissCustomProgressDialog checks for null before dismissing.
     */
    ProgressDialog progress;
    private LinearLayout layoutAbout;
    private LinearLayout logoutAbout;
    private LinearLayout layoutWishList;
    private LinearLayout layoutCart;
    /**
     * Overlay that facebookApi and twitterApi show through customLoader while their Retrofit calls
     * are pending.
     */
    private CardView loaderCard;
    private CustomTextView toolbarTV;
    private BottomNavigationView bottomNavigationView;
    private ImageView backBotten;
    private TextView badge_text_view;
    private TextView badge_text_view2;
    /**
     * Starts as an empty string rather than null, so the comparison with "4" in onCreate works
     * when the launching intent carries no such extra.
     */
    private String CART_DASHDITAIL_ACTIVITY = "";
    private ImageView imgNotification, imgNotification2;
    private LinearLayout layoutHistory;
    private LinearLayout layoutOurServ;
    private LinearLayout layoutRateUs;
    private TextView tv_userName, username;
    /**
     * Read once in onCreate and used only by hitUrlForNotiCount; checkLogIntrue and logoutfunction
     * read the same preference again when they run.
     */
    private String str_userID;
    /**
     * Points at the decrypted video file under the app's external files directory, which onCreate
     * deletes on every start.
     */
    private File myFile;
    private ImageView play_image, facebook_image, facebook_twitter, insta_image, teligarm_image;
    /**
     * One Volley queue shared by the logout, user-info and notification-count requests; it is
     * created at the top of onCreate because checkLogIntrue and hitUrlForNotiCount add to it later
     * in the same method.
     */
    private RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before setContentView, so from the first frame the window content is
        // kept out of screenshots and off non-secure displays; FLAG_KEEP_SCREEN_ON keeps the
        // display awake while this activity is visible.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home_navigation);
        context = this;
        queue = Volley.newRequestQueue(HomePageActivity.this);
        // Must exist before any server response can reach logoutfunction, which calls prefClear on
        // it.
        preference = new Preference(context);
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        layoutFacebook = findViewById(R.id.layoutFacebook);
        layoutAbout = findViewById(R.id.layoutAbout);
        logoutAbout = findViewById(R.id.logoutAbout);
        layoutWishList = findViewById(R.id.layoutWishList);
        loaderCard = findViewById(R.id.loaderCard);
        layoutCart = findViewById(R.id.layoutCart);
        toolbarTV = findViewById(R.id.toolbarTV);
        toolbar2 = findViewById(R.id.toolbar2);
        backBotten = findViewById(R.id.backBotten);
        badge_text_view = findViewById(R.id.badge_text_view);
        badge_text_view2 = findViewById(R.id.badge_text_view2);
        imgNotification = findViewById(R.id.notification);
        imgNotification2 = findViewById(R.id.notification2);
        layoutHistory = findViewById(R.id.layoutHistory);
        tv_userName = findViewById(R.id.tv_userName);
        username = findViewById(R.id.username);
        layoutOurServ = findViewById(R.id.layoutOurServ);
        layoutRateUs = findViewById(R.id.layoutRateUs);


        // Remove any leftover decrypted video file
        myFile = new File(getExternalFilesDir(null) + File.separator, "decrypt.mp4");
        // File.delete just returns false when the file does not exist, so this step has no effect
        // on a first launch.
        if (myFile != null)
            myFile.delete();


        facebook_image = findViewById(R.id.facebook_image);
        facebook_twitter = findViewById(R.id.facebook_twitter);
        play_image = findViewById(R.id.play_image);
        insta_image = findViewById(R.id.insta_image);
        teligarm_image = findViewById(R.id.teligarm_image);
        drawer = findViewById(R.id.drawer_layout);

        // The user-info request is asynchronous, so the rest of the screen is built regardless; if
        // the response shows a token from another device, logout happens later from the response
        // listener.
        checkLogIntrue();
        // The home fragment is committed without a back stack entry, which makes it the root;
        // onBackPressed closes the activity whenever this type fills the container.
        replaceFragMain(new HomeFragment(), false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The extra selects an initial screen other than home; only the value "4" is acted on
        // below.
        if (getIntent().hasExtra("CART_DASHDITAIL_ACTIVITY")) {
            CART_DASHDITAIL_ACTIVITY = getIntent().getStringExtra("CART_DASHDITAIL_ACTIVITY");
        }

        // Fills the two badge views once per creation; notiTitle is the public way to set them
        // again.
        hitUrlForNotiCount();


        tv_userName.setText("Welcome " + SharedPrefManager.getPreferences(context, "username"));
        username.setText(SharedPrefManager.getPreferences(context, "username") + " !");


        NavigationView navigationView = findViewById(R.id.nav_view);

        // This toggle is bound to the first toolbar; toolbarTitle1 creates a second toggle for
        // toolbar2 when that toolbar is used instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(Color.parseColor("#6393F9"));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        facebook_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        facebookApi();
                    }
                });

        // With "4" the cart fragment is pushed on top of the home root with a back stack entry, so
        // pressing back pops the cart and returns to home.
        if (CART_DASHDITAIL_ACTIVITY.equalsIgnoreCase("4")) {
            replaceFragMain(new AddToCartFrag(), true);
        }

        logoutAbout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutfunction();
                    }
                }
        );


        SpaceNavigationView spaceNavigationView = findViewById(R.id.space);
        // The two items are told apart by their label text in the listeners below, so renaming a
        // SpaceItem here also means changing the equalsIgnoreCase checks.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        spaceNavigationView.addSpaceItem(new SpaceItem("Free Calls", R.drawable.latest_free_call));
        spaceNavigationView.addSpaceItem(new SpaceItem("My Course", R.drawable.dashboard));
        spaceNavigationView.showTextOnly();
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // Home is replaced only when the container does not already hold a HomeFragment,
                // and it again goes in without a back stack entry; the token check runs again on
                // every centre tap.
                if (!(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment)) {
                    replaceFragMain(new HomeFragment(), false);
                }
                checkLogIntrue();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {

                if (itemName.equalsIgnoreCase("Free Calls")) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FreeCallsFragment)) {
                        replaceFragMain(new FreeCallsClickFragment(), true);
                    }
                } else if (itemName.equalsIgnoreCase("My Course")) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DealsFragment)) {
                        replaceFragMain(new StudentDashboard(), true);
                    }
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {

                if (itemName.equalsIgnoreCase("Free Calls")) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FreeCallsFragment)) {
                        replaceFragMain(new FreeCallsClickFragment(), true);
                    }
                } else if (itemName.equalsIgnoreCase("My Course")) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DealsFragment)) {
                        replaceFragMain(new StudentDashboard(), true);
                    }
                }
            }
        });






        insta_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each external-link entry closes the drawer first, so the drawer is
                        // already shut when the user comes back from the viewer.
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        // ACTION_VIEW with an https URI lets the system choose a browser or an app
                        // that claims the link; startActivity throws ActivityNotFoundException
                        // when no app can handle it.
                        Uri u = Uri.parse("https://www.instagram.com/sample_profile/");
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        startActivity(i);
                    }
                }
        );


        teligarm_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        Uri u = Uri.parse("https://t.me/sample_channel");
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        startActivity(i);
                    }
                }
        );


        layoutRateUs.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        // Opens the app's store page with reviews shown, through the same
                        // ACTION_VIEW path as the other links.
                        String str = "https://play.google.com/store/apps/details?id=com.example.app&showAllReviews=true";
                        Uri u = Uri.parse(str);
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        startActivity(i);
                    }
                }
        );


        facebook_twitter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other social icons, this one and facebook_image do not close
                        // the drawer; the backend supplies their target URL.
                        twitterApi();
                    }
                }
        );


        layoutAbout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        // Each drawer menu entry closes the drawer and pushes its fragment with a
                        // back stack entry named after the fragment class, so back returns to the
                        // previous screen.
                        replaceFragMain(new AboutUsFragment(), true);
                    }
                }
        );


        layoutHistory.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        replaceFragMain(new HistoryFrag(), true);
                    }
                }
        );


        layoutOurServ.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        replaceFragMain(new OurServicesFragment(), true);
                    }
                }
        );


        layoutWishList.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        replaceFragMain(new WishListFragment(), true);
                    }
                }
        );


        layoutCart.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        replaceFragMain(new AddToCartFrag(), true);
                    }
                }
        );


        play_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                        replaceFragMain(new VideoFragment(), true);
                    }
                }
        );


        imgNotification.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notification screen is one of the three types that onBackPressed
                        // sends straight back to a fresh home fragment instead of popping one
                        // entry.
                        replaceFragMain(new NotificationFrag(), true);
                    }
                }
        );


        imgNotification2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replaceFragMain(new NotificationFrag(), true);
                    }
                }
        );


        // finish() does not end onCreate early, which is why this check comes last; when a Cast
        // remote display service instance exists, the fully built activity closes right away.
        if (isRemoteDisplaying()) {
            finish();
        }

    }

    /**
     * Posts user_id and this device's ANDROID_ID to the logout endpoint. Any response with a
     * status object clears both preference stores and restarts at the login screen, because both
     * status branches do the same thing. A response without that object raises JSONException,
     * which is only printed and leaves the user here, and a network or HTTP error only shows a
     * toast.
     */
    private void logoutfunction() {
        // Without a connection nothing local is cleared; the user only sees the no-connection
        // dialog.
        if (DialogUtil.checkInternetConnection(context)) {
            String userId = SharedPrefManager.getPreferences(context, "sharedPref_userID");
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("user_id", userId);
                // ANDROID_ID is the same value checkLogIntrue compares against the server token,
                // so the server can tell which device is logging out.
                jsonParams.put("token_device", android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                Log.d("uiyoui", String.valueOf(jsonParams));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.app-backend.example/apiv1/app_logout", jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("respno_logout", response.toString());
                            try {
                                JSONObject statusObject = response.getJSONObject("status");
                                String status = statusObject.getString("status");
                                if (status.equalsIgnoreCase("1")) {
                                    SharedPrefManager.clearpreferences(context);
                                    preference.prefClear();

                                    Intent a = new Intent(context, LoginActivity.class);
                                    // NEW_TASK combined with CLEAR_TASK removes every activity in
                                    // the task before the login screen starts, so back cannot
                                    // return to this screen after logout.
                                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(a);
                                    finish();
                                } else {
                                    SharedPrefManager.clearpreferences(context);
                                    preference.prefClear();
                                    Intent a = new Intent(context, LoginActivity.class);
                                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(a);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            UtilFunctions.showToast(error.toString(), context);
                        }
                    }) {
                // Every request in this class builds the same Basic Authorization header from a
                // fixed credential string, encoded with NO_WRAP so the header value has no
                // trailing line break.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // Volley delivers both listeners on the main thread, which lets them change views and
            // start activities directly.
            queue.add(jsonObjReq);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    /**
     * Shows the loader, asks the backend through getDealData with type "facebook" for a list of
     * links, rebuilds NewDealList from the data array and opens the first entry's URL; an empty
     * array opens nothing. Every handled outcome (success, non-200 code, null body, failure) hides
     * the loader again.
     */
    private void facebookApi() {
        customLoader(true);
        Map<String, String> requestBodies = null;
        try {
            requestBodies = new HashMap<>();
            requestBodies.put("type", "facebook");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers the
        // callbacks on the main thread, so customLoader and startActivity can be called from them.
        ApiClient.getClient().create(ApiInterface.class).getDealData(requestBodies).enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // Only HTTP 200 counts as a usable reply; any other code, including other 2xx
                // codes, just hides the loader.
                if (response.code() == 200) {
                    JsonObject respbody = response.body();
                    if (respbody != null) {
                        try {
                            // The backend marks success with a nested status.status value of "1",
                            // compared here ignoring case.
                            if (respbody.getAsJsonObject("status").get("status").getAsString().equalsIgnoreCase("1")) {
                                JsonArray data = respbody.getAsJsonArray("data");
                                // Clearing first leaves only this response's items in the list;
                                // twitterApi fills the same list, so whichever response arrives
                                // last decides its contents.
                                NewDealList.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject itemObj = data.get(i).getAsJsonObject();
                                    // Each array element must be an object that carries id, name,
                                    // url and type, each readable as a string.
                                    NewDealModel mm = new NewDealModel(itemObj.get("id").getAsString(), itemObj.get("name").getAsString(), itemObj.get("url").getAsString(), itemObj.get("type").getAsString());
                                    NewDealList.add(mm);
                                }
                                if (!NewDealList.isEmpty()) {
                                    // Only the first link is opened; for example, a data array of
                                    // three entries opens the URL of entry 0 and ignores the other
                                    // two.
                                    loadURL(NewDealList.get(0).getUrl());
                                }
                            } else {
                                String message = respbody.getAsJsonObject("message").get("message").getAsString();
                            }
                            customLoader(false);
                        } catch (JsonIOException e) {
                            customLoader(false);
                            e.printStackTrace();
                        }
                    } else {
                        customLoader(false);
                    }
                } else {
                    customLoader(false);
                }
            }

            public void onFailure(Call<JsonObject> call, Throwable t) {
                customLoader(false);
            }
        });
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it; Uri.parse does no validation, so a
     * malformed URL from the server only shows up when startActivity finds no handler.
     */
    private void loadURL(String url) {
        Uri webpage = Uri.parse(url);
        Intent goToFb = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(goToFb);
    }

    /**
     * Same flow as facebookApi but sends type "twitter"; both methods write NewDealList and open
     * its first URL.
     */
    private void twitterApi() {
        customLoader(true);
        Map<String, String> requestBodies = null;
        try {
            requestBodies = new HashMap<>();
            requestBodies.put("type", "twitter");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getClient().create(ApiInterface.class).getDealData(requestBodies).enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // Same rule as facebookApi: anything other than HTTP 200 hides the loader and
                // opens nothing.
                if (response.code() == 200) {
                    JsonObject respbody = response.body();
                    if (respbody != null) {
                        try {
                            if (respbody.getAsJsonObject("status").get("status").getAsString().equalsIgnoreCase("1")) {
                                JsonArray data = respbody.getAsJsonArray("data");
                                NewDealList.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject itemObj = data.get(i).getAsJsonObject();
                                    NewDealModel mm = new NewDealModel(itemObj.get("id").getAsString(), itemObj.get("name").getAsString(), itemObj.get("url").getAsString(), itemObj.get("type").getAsString());
                                    NewDealList.add(mm);
                                }
                                if (!NewDealList.isEmpty()) {
                                    loadURL(NewDealList.get(0).getUrl());
                                }
                            } else {
                                String message = respbody.getAsJsonObject("message").get("message").getAsString();
                            }
                            customLoader(false);
                        } catch (JsonIOException e) {
                            customLoader(false);
                            e.printStackTrace();
                        }
                    } else {
                        customLoader(false);
                    }
                } else {
                    customLoader(false);
                }
            }

            public void onFailure(Call<JsonObject> call, Throwable t) {
                customLoader(false);
            }
        });
    }

    /**
     * Switches to the first toolbar, puts the title in toolbarTV and shows or hides the back image
     * according to backbuttonShow.
     */
    public void toolbarTitle(String title, boolean backbuttonShow) {
        toolbar.setVisibility(View.VISIBLE);
        toolbar2.setVisibility(View.GONE);
        toolbarTV.setText(title);
        if (backbuttonShow) {
            backBotten.setVisibility(View.VISIBLE);
        } else {
            backBotten.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the second toolbar and binds a new drawer toggle to it. Each call adds another
     * DrawerListener, and toggles from earlier calls stay registered on the drawer.
     */
    public void toolbarTitle1(String title, boolean backbuttonShow) {
        toolbar.setVisibility(View.GONE);
        toolbar2.setVisibility(View.VISIBLE);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar2, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(Color.parseColor("#6393F9"));
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Replaces whatever is in frame_container. commit() is asynchronous, so findFragmentById keeps
     * returning the old fragment until the transaction runs, and it throws IllegalStateException
     * if called after the activity's state has been saved. With addToBackStack the entry is named
     * after the fragment's simple class name, for example "HistoryFrag", and popping it undoes the
     * replace; without it the old fragment cannot be restored.
     */
    public void replaceFragMain(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        if (addToBackStack)
            ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commit();
    }


    /**
     * Routes back by the type in the container. For example, Home, then Notifications (one back
     * stack entry), then back: that entry is popped and a new HomeFragment is pushed with its own
     * entry, and the next back on that home closes the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof HomeFragment) {
            finish();
        } else if (fragment instanceof FreeCallsFragment) {
            // The pops are queued before the new commit, so they run first and the fresh home
            // fragment ends up as the only back stack entry.
            clearAllFragment();
            replaceFragMain(new HomeFragment(), true);
        } else if (fragment instanceof NotificationFrag) {
            clearAllFragment();
            replaceFragMain(new HomeFragment(), true);
        } else if (fragment instanceof NewDealFragment) {
            clearAllFragment();
            replaceFragMain(new HomeFragment(), true);
        } else {
            // Any other screen pops just one entry, or falls back to the default back behaviour
            // when the stack is empty.
            clearFragments();
        }
    }

    /**
     * Reads the count once and queues that many asynchronous pops; with three entries, three pops
     * run on the next pass and the container returns to its root fragment.
     */
    private void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            fm.popBackStack();
        }
    }

    /**
     * Pops the top entry when there is one; otherwise the default back handling runs, which
     * finishes this activity.
     */
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each call builds a new dialog and stores it in progress, replacing the previous reference.
     * setCancelable(false) stops back presses and outside taps from closing it, so it stays up
     * until dismissCustomProgressDialog is called.
     */
    public void showCustomProgressDialog() {
        progress = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Shows or hides the loader card; both Retrofit flows turn it on before the call and off on
     * each handled result and on failure.
     */
    public void customLoader(boolean enable) {
        if (enable) {
            loaderCard.setVisibility(View.VISIBLE);
            loaderCard.setClickable(false);
        } else {
            loaderCard.setVisibility(View.GONE);
            loaderCard.setClickable(true);
        }
    }

    public void dismissCustomProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Writes the same text to both badges, matching what the notification-count response does to
     * the views on each toolbar.
     */
    public void notiTitle(String count) {
        badge_text_view.setText(count);
        badge_text_view2.setText(count);
    }


    /**
     * Posts the user id read in onCreate. On status "1" both badges get data.total_notification as
     * text, for example "5". Any other status, a parse error or a network error leaves the badges
     * unchanged and tells the user nothing, while having no connection shows the no-connection
     * dialog.
     */
    private void hitUrlForNotiCount() {
        if (DialogUtil.checkInternetConnection(context)) {
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("user_id", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.app-backend.example/apiv1/notification_count", jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("NOTIRESPONCE", String.valueOf(response));
                            try {
                                JSONObject statusObject = response.getJSONObject("status");
                                String status = statusObject.getString("status");
                                if (status.equalsIgnoreCase("1")) {
                                    JSONObject dataObject = response.getJSONObject("data");

                                    badge_text_view.setText(dataObject.getString("total_notification"));
                                    badge_text_view2.setText(dataObject.getString("total_notification"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER:API_PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            queue.add(jsonObjReq);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    // Logs out when the server holds a session token from another device
    public void checkLogIntrue() {
        // Unlike the other two requests, this one does not check connectivity first; when offline,
        // Volley reports an error that the empty error listener ignores.
        String tokenb = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("user_id", userId);
            Log.d("uiyoui", String.valueOf(jsonParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.app-backend.example/apiv1/app_user_info", jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Respnise", response.toString());
                        try {
                            JSONObject statusObject = response.getJSONObject("status");
                            String status = statusObject.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                JSONObject dataObject = response.getJSONObject("data");
                                // The token stored on the server for this user, which for the
                                // device that last logged in holds its ANDROID_ID (the value sent
                                // as token_device).
                                String token = dataObject.get("token").toString();

                                android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                Log.d("Respnise", tokenb);
                                // matches() treats the device id as a regular expression that must
                                // cover the whole token, so an ordinary id compares as exact
                                // equality. A status other than "1" or a JSON error leaves the
                                // session as it is.
                                if (!token.matches(tokenb)) {
                                    // A mismatch runs the full logout: the server request first,
                                    // then clearing local data and moving to the login screen when
                                    // the response arrives.
                                    logoutfunction();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        queue.add(jsonObjReq);
    }


    /**
     * Logs out on this device only: clears both preference stores and restarts at the login screen
     * without calling the logout endpoint. The passed context is used for the preferences and the
     * intent, while startActivity and finish act on this activity.
     */
    public void getOut(Context context) {
        SharedPrefManager.clearpreferences(context);
        preference.prefClear();

        Intent a = new Intent(context, LoginActivity.class);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(a);
        finish();
    }

    /**
     * Filled by facebookApi and twitterApi; it is initialised where it is declared, so it already
     * exists before onCreate even though it is declared last.
     */
    private List<NewDealModel> NewDealList = new ArrayList<>();

    /**
     * CastRemoteDisplayLocalService.getInstance returns the running service instance or null, so a
     * non-null value means a Cast remote display session is active in this app.
     */
    private boolean isRemoteDisplaying() {
        return CastRemoteDisplayLocalService.getInstance() != null;
    }

}
