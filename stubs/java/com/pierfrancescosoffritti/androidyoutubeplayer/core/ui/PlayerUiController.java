// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController
// (android-youtube-player 10.x API; the served 12.1.0 lacks the members the app calls).
// A plain controller that records the one setting the app changes.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public class PlayerUiController {

    private boolean menuButtonShown = true;

    public PlayerUiController showMenuButton(boolean show) {
        menuButtonShown = show;
        return this;
    }
}
