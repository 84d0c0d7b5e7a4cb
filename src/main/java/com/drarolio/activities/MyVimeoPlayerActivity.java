/*
 * Plays a video full screen in one of two ways. When the VIDEO_LOCAL_PATH extra is non-empty,
 * ExoPlayer plays that path; otherwise the EXTRA_VIDEO_ID extra is loaded into the YouTube player
 * view. A moving watermark of the stored username and user id sits above both players. ExoPlayer
 * is built in initializePlayer() and released in onPause() or onStop() depending on the API level,
 * saving its position so onResume() can rebuild it. A file named decrypt.mp4 in the app's external
 * files directory is deleted on Back and when the UI is hidden.
 */
package com.drarolio.activities;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.drarolio.R;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.views.CustomTextView;

import java.io.File;

public class MyVimeoPlayerActivity extends AppCompatActivity {
    private String link;
    private String fileLocalPath;
    private YouTubePlayerView youTubePlayerView;
    private Handler mHandler = new Handler();
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * These fields carry playback state from releasePlayer() to the next initializePlayer(). The
     * defaults start at the beginning and auto-play.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private File myFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_vimeo_player);
        // Full-screen mode plus immersive sticky flags hide the status and navigation bars; a
        // swipe brings them back only briefly.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("EXTRA_VIDEO_ID")) {
            link = getIntent().getStringExtra("EXTRA_VIDEO_ID");
        }
        if (intent.hasExtra("VIDEO_LOCAL_PATH")) {
          fileLocalPath = getIntent().getStringExtra("VIDEO_LOCAL_PATH");
        }
        // Only deleted in this class, in onBackPressed() and onTrimMemory().
        myFile = new File(getExternalFilesDir(null) + File.separator, "decrypt.mp4");
        String username = SharedPrefManager.getPreferences(MyVimeoPlayerActivity.this, "username");
        String userid = SharedPrefManager.getPreferences(MyVimeoPlayerActivity.this, "sharedPref_userID");
        CustomTextView tvWaterMark = findViewById(R.id.tvWaterMark);
        // The username and user id are joined by an underscore.
        tvWaterMark.setText(username+"_"+userid);
        // bringToFront() keeps the watermark drawn above both player views while the
        // R.anim.translate animation moves it.
        tvWaterMark.bringToFront();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
        tvWaterMark.setAnimation(animation);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youTubePlayer);
        playerView = findViewById(R.id.video_view);
        // A local path takes priority over the YouTube id.
        if(fileLocalPath != null && !fileLocalPath.isEmpty()){
            initializePlayer();
        }else{
            initYouTubePlayerView();
        }
    }

    private void initYouTubePlayerView() {
        playerView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        youTubePlayerView.getPlayerUiController().showMenuButton(false);
        // Registering the view as a lifecycle observer lets it pause and release itself with the
        // activity.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                String videoId = link;
                // loadOrCueVideo starts playback only if the lifecycle is resumed; otherwise it
                // cues the video. It starts at 0 seconds.
                YouTubePlayerUtils.loadOrCueVideo(
                        youTubePlayer, getLifecycle(),
                        videoId, 0f
                );
            }
        });
    }

    private void initializePlayer() {

        youTubePlayerView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);

        // The null check makes repeated calls harmless. onCreate() and then onResume() both call
        // this, and only the first builds a player; after releasePlayer() nulls it, the next call
        // builds a new one.
        if (player == null) {
            Log.d("TAG","Player Is Null Setting Up Player");
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);

            MediaItem mediaItem = MediaItem.fromUri(fileLocalPath);
            player.setMediaItem(mediaItem);
            player.setPlayWhenReady(playWhenReady);
            // Restores the window and position saved by releasePlayer().
            player.seekTo(currentWindow, playbackPosition);
            MediaSource mediaSource = buildMediaSource(Uri.parse(fileLocalPath));
            player.prepare(mediaSource, true, false);
        }
    }
    /**
     * Wraps the URI in a progressive extractor source. The user agent only matters when the data
     * source factory fetches over HTTP.
     */
    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = "ua";

        return new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(this, userAgent),
                new DefaultExtractorsFactory(), null, null);
    }

    @Override
    public void onBackPressed() {

        // The file is deleted before the full-screen check, so it happens on every Back press,
        // even one that only leaves full screen.
        if(myFile != null){
            myFile.delete();
        }

        // if the fullScreen View is visible and the user press the back button then exit fullScreen
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 24 the player is released in onPause(). From API 24 it is released in
        // onStop(), because a paused activity can stay visible in multi-window mode.
        if (Util.SDK_INT < 24) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the player released when the screen stopped is made again
        if (fileLocalPath != null && !fileLocalPath.isEmpty()) {
            initializePlayer();
        }
    }

    /**
     * Saves play-when-ready, position and window before release, then nulls the player so
     * initializePlayer() rebuilds it.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        switch (level) {

            // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible, for example
            // after Home. The file is deleted then too.
            case  TRIM_MEMORY_UI_HIDDEN:
                Log.d("Apppppp", "first_call");
                if(myFile != null){
                    myFile.delete();
                }
                break;

            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Log.d("Apppppp", "second_call");
                break;

            default:

                break;

        }
    }

}
