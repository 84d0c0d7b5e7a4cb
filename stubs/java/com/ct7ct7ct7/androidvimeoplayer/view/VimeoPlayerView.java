// Stand-in for com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView (androidvimeoplayer library,
// not served by Maven Central). A plain FrameLayout that records the calls made on it; it plays
// nothing.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;

public class VimeoPlayerView extends FrameLayout {

    private int videoId;
    private boolean fullscreenVisible;
    private PlayerState playerState = PlayerState.UNKNOWN;

    public VimeoPlayerView(Context context) {
        super(context);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(int videoId) {
        this.videoId = videoId;
        playerState = PlayerState.READY;
    }

    public void setFullscreenVisibility(boolean visible) {
        fullscreenVisible = visible;
    }

    public void pause() {
        playerState = PlayerState.PAUSED;
    }

    // Nothing is played, so the position stays at the start.
    public float getCurrentTimeSeconds() {
        return 0f;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }
}
