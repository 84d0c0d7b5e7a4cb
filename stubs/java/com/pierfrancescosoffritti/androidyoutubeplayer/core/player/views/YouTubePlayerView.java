// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
// (android-youtube-player 10.x API; the served 12.1.0 lacks the members the app calls).
// A plain FrameLayout: initialize hands the listener a player that only records the video it is
// given; nothing is played.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final PlayerUiController playerUiController = new PlayerUiController();
    private final RecordingPlayer player = new RecordingPlayer();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    /**
     * Calls onReady at once, on the caller's thread, with a player that only records the video.
     * The library loads its web player first and calls back later.
     */
    public void initialize(AbstractYouTubePlayerListener listener) {
        listener.onReady(player);
    }

    /**
     * Stays false, since nothing in this stub enters full screen.
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }

    private static final class RecordingPlayer implements YouTubePlayer {

        private String videoId;
        private float startSeconds;
        private boolean loaded;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            this.startSeconds = startSeconds;
            loaded = true;
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            this.startSeconds = startSeconds;
            loaded = false;
        }
    }
}
