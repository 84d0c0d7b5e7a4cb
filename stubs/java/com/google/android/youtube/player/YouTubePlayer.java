// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
// served by Maven Central). The app only declares an unused field of the nested listener type.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface OnInitializedListener {
    }
}
