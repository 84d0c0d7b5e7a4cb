// Stand-in for android.support.v4.view.ViewCompat of support-v4 22.x (not served by Maven Central),
// which com.daimajia.slider 1.1.5 calls. The served support-v4 r7 lacks several of these members, so this
// class takes the place of r7's ViewCompat: each member calls the View method of the same name.
// Plain: no accessibility delegate is installed.
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public class ViewCompat {

    public static boolean canScrollHorizontally(View v, int direction) {
        return v.canScrollHorizontally(direction);
    }

    public static int getOverScrollMode(View v) {
        return v.getOverScrollMode();
    }

    public static int getImportantForAccessibility(View v) {
        return v.getImportantForAccessibility();
    }

    public static void setImportantForAccessibility(View v, int mode) {
        v.setImportantForAccessibility(mode);
    }

    public static void postInvalidateOnAnimation(View v) {
        v.postInvalidateOnAnimation();
    }

    public static void postOnAnimation(View v, Runnable action) {
        v.postOnAnimation(action);
    }

    public static void setLayerType(View v, int layerType, Paint paint) {
        v.setLayerType(layerType, paint);
    }

    public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
    }
}
