/*
 * Switches an activity into and out of full-screen by setting system UI flags on its window's
 * decor view and hiding or showing the views passed in at construction. Both directions set
 * absolute states rather than toggling, so repeated calls leave the same result.
 */
package com.drarolio.utils;

import android.app.Activity;
import android.view.View;

public class FullScreenHelper {


    private Activity context;
    private View[] views;

    public FullScreenHelper(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen() {
        hideSystemUi(context.getWindow().getDecorView());
        for (View v : views) {
            v.setVisibility(View.GONE);
            v.invalidate();
        }
    }

    public void exitFullScreen() {
        showSystemUi(context.getWindow().getDecorView());
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
            v.invalidate();
        }
    }


    private void hideSystemUi(View mDecorView) {
        // Sticky immersive mode lets a swipe reveal the bars briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        mDecorView.setSystemUiVisibility(uiOptions);
    }

    private void showSystemUi(View mDecorView) {
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
