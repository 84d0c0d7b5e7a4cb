/*
 * Plays a live class: decodes a video id and a web link from the launching intent, starts a Vimeo
 * player with the id, loads the link in a WebView, and runs a Firebase chat for the schedule id
 * beside them. onCreate does all setup in order, and the decoding must finish before initWebView
 * and the player initialization because both read the decoded values. The send button pushes typed
 * messages to the chat path. The child listener registered in firebaseSetupAndData receives each
 * child under that path, keeps only those from user "1" or the signed-in user, and rebuilds the
 * list. The listener is kept in chatListener so onDestroy can detach it from mDatabase.
 */
package com.drarolio.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.firebase.storage.StorageReference;
import com.drarolio.R;
import com.drarolio.adapter_class.MyAdapter;
import com.drarolio.adapter_class.Myadaptern;
import com.drarolio.beans.Upload;
import com.drarolio.beans.User_data_model;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.utils.User_data;
import com.drarolio.utils.Utils;
import com.drarolio.views.CustomTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Implements MyAdapter.customListener so the chat adapter can call back into onButtonClickListner,
 * which has an empty body here.
 */
public class Live_class extends AppCompatActivity implements MyAdapter.customListener {
    /**
     * The two RESULT_STATE keys are the ones onsetData uses for the play position in seconds and
     * the player state name.
     */
    public static final String REQUEST_ORIENTATION_LANDSCAPE = "REQUEST_ORIENTATION_LANDSCAPE";
    public static final String RESULT_STATE_VIDEO_PLAY_AT = "RESULT_STATE_VIDEO_PLAY_AT";
    public static final String RESULT_STATE_PLAYER_STATE = "RESULT_STATE_PLAYER_STATE";
    /**
     * Sent with the camera permission request in onCreate; onRequestPermissionsResult has an empty
     * body, so a granted or denied result changes nothing on this screen.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * For gallery picks, onActivityResult also requires RESULT_OK and a non-null data Uri before
     * it reads the image.
     */
    private static final int PICK_IMAGE_REQUEST = 234;
    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    private static final String EXTRA_HASH_KEY = "EXTRA_HASH_KEY";
    private static final String EXTRA_TOPIC_COLOR = "EXTRA_TOPIC_COLOR";
    private static final String EXTRA_ASPECT_RATIO = "EXTRA_ASPECT_RATIO";
    private static final String EXTRA_BASE_URL = "EXTRA_BASE_URL";
    private static final String EXTRA_START_AT = "EXTRA_START_AT";
    private static final String EXTRA_END_AT = "EXTRA_END_AT";
    private static final String EXTRA_LOOP = "EXTRA_LOOP";
    private static final String EXTRA_ORIENTATION = "EXTRA_ORIENTATION";
    RelativeLayout layout_2;
    LinearLayout layout;
    Bitmap bitmap;
    ImageView potrait, sendButton;
    private RecyclerView recyclerView;
    RelativeLayout view_layout;
    LinearLayoutManager linearLayoutManager;
    Firebase reference1;
    Firebase reference2;
    Firebase mDatabase;
    ChildEventListener chatListener;
    EditText messageArea;
    NestedScrollView scrollView;
    private Myadaptern adapter;
    DataSnapshot postSnapshot;
    Upload upload;
    Boolean is_synch = true;
    int i = 0;
    Dialog ab, Alertdialog;
    String countrytag;
    private FrameLayout view_data;
    String schedule_id = "", filename;
    String imageUrl;
    private String str_filesVideo = "";
    private int clickcount = 0;
    private VimeoPlayerView vimeoPlayer;
    private String studio_id = "";
    String studio_embed_link;
    private WebView myWebView;
    WebView webView;
    private String link;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private List<Upload> uploads;
    private ProgressDialog progressDialog;
    private FrameLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private CustomTextView tvWaterMark;
    private String str_sharedPrefUserID = "";
    private String str_sharedPrefUserName = "";
    private Context context;
    private StorageReference storageReference;
    /**
     * onActivityResult compares only the request code against this value and does not check
     * resultCode for the camera branch.
     */
    private int CAMERA = 2;
    private RequestQueue queue;
    private String duration, videoId;
    private String view, topic_id, name, vimeo_id;
    private float buffer_time;
    private int total_min, REQUEST_CODE = 1234;
    private Uri filePath;
    private String time;
    public PlayerState playerState;
    private User_data user_data = new User_data();
    String str_userID = "";
    private int timer_thread = 60000;
    private ArrayList<User_data_model> user_data_models_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of this window, and KEEP_SCREEN_ON
        // stops the display sleeping during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_class);
        Intent intent = getIntent();
        // The intent must supply studio_id and studio_embed_link, because both are passed straight
        // to Base64.decode below.
        schedule_id = intent.getStringExtra("schedule_id");
        str_filesVideo = intent.getStringExtra("studio_embed_link");
        studio_id = intent.getStringExtra("studio_id");
        // URL_SAFE decoding expects '-' and '_' in place of '+' and '/'; the resulting bytes
        // become the video id text.
        byte[] data = Base64.decode(studio_id, Base64.URL_SAFE);

        byte[] data1 = Base64.decode(str_filesVideo, Base64.URL_SAFE);
        String text_link, text;

        // UTF-8 is always available on Android, so the catch blocks are not reached in practice.
        // The decoded id is later given to Integer.parseInt, so it must hold only digits.
        try {
            text = new String(data, "UTF-8");
            videoId = text;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            text_link = new String(data1, "UTF-8");
            link = text_link;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // initWebView loads the link field, so it has to run after the decoding above has set
        // link.
        initWebView();
        potrait = (ImageView) findViewById(R.id.potrait);
        view_layout = (RelativeLayout) findViewById(R.id.view);

        sendButton = (ImageView) findViewById(R.id.sendButton);
        messageArea = (EditText) findViewById(R.id.messageArea);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tvWaterMark = (CustomTextView) findViewById(R.id.tvWaterMark);
        String userName = SharedPrefManager.getPreferences(Live_class.this, "username");
        str_userID = SharedPrefManager.getPreferences(Live_class.this, "sharedPref_userID");

        // The watermark joins name and id with an underscore, so user "student" with id "42" is
        // shown as "student_42".
        tvWaterMark.setText(userName + "_" + str_userID);
        // Raising the watermark within its parent keeps it drawn above the other children there.
        tvWaterMark.bringToFront();
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.translate);
        tvWaterMark.setAnimation(myAnim);
        context = Live_class.this;
        //volley instance
        queue = Volley.newRequestQueue(this);

        vimeoPlayer = (VimeoPlayerView) findViewById(R.id.vimeoPlayer);
        Log.d("LIVE_CLASS", "onCreate: "+videoId+"\n"+link);
        // parseInt throws NumberFormatException if the decoded id is not a whole number, which
        // ends onCreate before the chat is set up.
        vimeoPlayer.initialize( Integer.parseInt(videoId));
        vimeoPlayer.setFullscreenVisibility(true);
        mContentView = (FrameLayout) findViewById(R.id.activity_main);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The Firebase client needs the Android context set before any Firebase reference is
        // built.
        Firebase.setAndroidContext(this);
        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so the message field and
        // list stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        progressDialog = new ProgressDialog(Live_class.this, R.style.AppCompatAlertDialogStyle);

        // Asked as soon as the screen opens, whether or not the camera is used later.
        ActivityCompat.requestPermissions(Live_class.this,
                new String[]{Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
/******************* Getting Our country timezone ************/
        TimeZone tz = TimeZone.getDefault();

/*************** Getting our country tag to know our country ***/

        Resources resources = getApplicationContext().getResources();

// Get your current locale
        Locale locale = resources.getConfiguration().locale;

// Get the name of the country for that locale
        countrytag = locale.getDisplayCountry();

        initVimeoPlayerView();
        str_sharedPrefUserID = SharedPrefManager.getPreferences(Live_class.this, "email");
        str_sharedPrefUserName = SharedPrefManager.getPreferences(Live_class.this, "key_sharedPref_userName");
        // The stored username is sent as the "name" field of every outgoing message.
        name = SharedPrefManager.getPreferences(context, "username");
        Firebase.setAndroidContext(this);

        // reference1 points at the same schedule path as mDatabase; this one is used only for
        // writes, and mDatabase for reading.
        reference1 = new Firebase("https://live-chat.example/" + schedule_id);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageText = messageArea.getText().toString();

                // Only a completely empty field is skipped; text made only of spaces is still
                // sent.
                if (!messageText.equals("")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_id", String.valueOf(str_userID));
                    map.put("message", messageText);
                    map.put("datetime", Utils.Curenttime());
                    map.put("name", name);
                    // push() creates a unique, time-ordered child key, so messages sort by send
                    // time. The sender's own message comes back through onChildAdded and is shown
                    // like any other.
                    reference1.push().setValue(map);
                    messageArea.setText("");
                }
            }
        });
        // The list must exist before firebaseSetupAndData registers the listener, because
        // onChildAdded appends to it.
        uploads = new ArrayList<>();

        // While the soft keyboard is open, view_layout is hidden to give the chat list and input
        // field more room; it returns when the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {
                            view_layout.setVisibility(View.GONE);
                        } else {
                            view_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        firebaseSetupAndData();
    }

    /**
     * Registers the chat listener on the schedule path and keeps the returned listener so
     * onDestroy can remove it. Existing messages arrive one by one through onChildAdded, followed
     * by new ones as they are pushed.
     */
    private void firebaseSetupAndData() {
        progressDialog.setMessage("Please wait...");

        Firebase.setAndroidContext(this);
        mDatabase = new Firebase("https://live-chat.example/" + schedule_id);


        chatListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Each chat child must hold user_id, name, datetime and message; a missing key
                // makes the toString call throw.
                Map map = snapshot.getValue(Map.class);
                String user_id = map.get("user_id").toString();
                String username = map.get("name").toString();
                String dateTime = "";
                // The datetime is converted to 12-hour form only when it is not empty, and
                // otherwise stays "".
                if(!TextUtils.isEmpty(map.get("datetime").toString())) {
                    dateTime = Utils.currentTime24To12Hrs(map.get("datetime").toString());
                }
                // only messages from the admin (id "1") or from the current user are shown
                if (!TextUtils.isEmpty(map.get("message").toString())) {
                    if (user_id.equalsIgnoreCase("1") || user_id.equalsIgnoreCase(str_userID)) {
                        String message = map.get("message").toString();
                        // Keeps characters 11 through 21 of the formatted datetime, so the
                        // formatted string must be at least 22 characters long.
                        upload = new Upload(user_id, message, dateTime.substring(11, 22), username);
                        uploads.add(upload);
                    }
                }

                // Dismissed on the first child that arrives, whether or not that message is kept.
                progressDialog.dismiss();

                // A new adapter is built over the whole list on each added child. Every arrival
                // redraws the full list, and the click listener has to be attached to each new
                // adapter.
                adapter = new Myadaptern(getApplicationContext(), uploads);
                // Targets the newest kept message; with five messages kept the position is 4.
                recyclerView.scrollToPosition(uploads.size() - 1);

                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setCustomButtonListner(Live_class.this);
            }

            // Edits, removals, moves and cancelled reads are ignored, so a message stays as it was
            // first received.
            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
    }


    /**
     * Reads the DATA column of the first row returned for the Uri. It returns "" when there is no
     * content resolver or the query gives no cursor, and it closes the cursor before returning the
     * path.
     */
    public String getRealPathFromURI(Uri uri) {

        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String picturePath = cursor.getString(idx);
                cursor.close();
                return picturePath;
            }
            return "";
        }
        return "";
    }


    /**
     * Both image branches of onActivityResult pass their bitmap here; the body is empty.
     */
    private void Imagepopup(Bitmap bitmap) {
    }


    /**
     * insertImage saves the bitmap into the shared MediaStore images collection with the title
     * "Title" and returns a content Uri string, which is parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Maps the resolver's MIME type to a file extension; for example, "image/jpeg" gives "jpg".
     */
    public String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }


    @Override
    public void onButtonClickListner(String position) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Bitmap photo;
        // Reads the bitmap from the "data" extra, which a camera capture intent fills with a small
        // thumbnail. It then saves that bitmap to MediaStore so filePath holds a content Uri for
        // it.
        if (requestCode == CAMERA) {
            Bundle extras = data.getExtras();
            photo = (Bitmap) extras.get("data");
            Uri tempUri = getImageUri(getApplicationContext(), photo);
            File finalFile = new File(getRealPathFromURI(tempUri));
            filePath = tempUri;
            Imagepopup(photo);
        }
        // A gallery pick stores the chosen Uri in filePath and decodes the full bitmap from it; a
        // read failure is only logged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            filePath = data.getData();

            try {
                Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                Imagepopup(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the current play position and player state name into a new intent under the
     * RESULT_STATE keys, then finishes the activity.
     */
    private void onsetData() {
        Intent i = new Intent();
        i.putExtra(RESULT_STATE_VIDEO_PLAY_AT, vimeoPlayer.getCurrentTimeSeconds());
        i.putExtra(RESULT_STATE_PLAYER_STATE, vimeoPlayer.getPlayerState().name());
        finish();
    }

    /**
     * super.onBackPressed finishes the activity first. The player is then initialized with id 0
     * and paused, and finish is called once more.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        vimeoPlayer.initialize(0);
        vimeoPlayer.setFullscreenVisibility(true);
        vimeoPlayer.getCurrentTimeSeconds();
        vimeoPlayer.pause();
        finish();

    }

    /**
     * On stop the player is paused and then initialized again with the same decoded id.
     */
    @Override
    protected void onStop() {
        super.onStop();
        vimeoPlayer.pause();
        vimeoPlayer.initialize(Integer.parseInt(videoId));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the chat stops reaching this screen once it is gone
        mDatabase.removeEventListener(chatListener);
    }

    /**
     * Configures the WebView for the decoded link with JavaScript on, zoom off, and wide-viewport
     * overview mode so the page fits the view's width.
     */
    private void initWebView() {

        myWebView = (WebView) findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setSupportZoom(false);
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        myWebView.setWebViewClient(new HelloWebViewClient());
        // A WebView keeps only one client, so this anonymous client is the one in effect. On a
        // load error it replaces the page with a short HTML message.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String summary = "<html><body>Could not connect to the server.</body></html>";
                myWebView.loadData(summary, "text/html", null);
            }
        });

        // link is the text decoded from studio_embed_link in onCreate.
        myWebView.loadUrl(link);

    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load each requested URL
     * itself instead of passing it to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }



    private void initVimeoPlayerView() {

    }

}
