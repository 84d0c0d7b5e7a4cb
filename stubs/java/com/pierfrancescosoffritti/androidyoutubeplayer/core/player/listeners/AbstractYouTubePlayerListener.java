// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners
// .AbstractYouTubePlayerListener (android-youtube-player 10.x API; the served 12.1.0 lacks the
// members the app calls). The app overrides onReady only.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener {

    public void onReady(YouTubePlayer youTubePlayer) {
    }
}
