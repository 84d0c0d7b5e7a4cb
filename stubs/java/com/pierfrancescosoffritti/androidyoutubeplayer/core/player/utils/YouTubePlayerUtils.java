// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils
// (android-youtube-player 10.x API; the served 12.1.0 lacks the members the app calls).
// Loads the video when the lifecycle is resumed, otherwise only cues it.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils;

import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public final class YouTubePlayerUtils {

    private YouTubePlayerUtils() {
    }

    public static void loadOrCueVideo(YouTubePlayer youTubePlayer, Lifecycle lifecycle,
                                      String videoId, float startSeconds) {
        if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
            youTubePlayer.loadVideo(videoId, startSeconds);
        } else {
            youTubePlayer.cueVideo(videoId, startSeconds);
        }
    }
}
