// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2.12/2.13 API; the served 2.19.1 lacks the members the app calls).
// A plain player that records its media and play state; it plays nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    private MediaItem mediaItem;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int currentWindowIndex;
    private long currentPosition;
    private boolean released;

    private SimpleExoPlayer() {
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        currentWindowIndex = windowIndex;
        currentPosition = positionMs;
    }

    /**
     * Keeps only the source, and zeroes the position when resetPosition is true. resetState is
     * ignored and nothing is loaded, unlike ExoPlayer.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            currentWindowIndex = 0;
            currentPosition = 0;
        }
    }

    /**
     * Gives the last seek or reset value, which never advances.
     */
    public long getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentWindowIndex() {
        return currentWindowIndex;
    }

    public void release() {
        released = true;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
