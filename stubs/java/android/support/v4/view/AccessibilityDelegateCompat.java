// Stand-in for android.support.v4.view.AccessibilityDelegateCompat of support-v4 22.x (not served by
// Maven Central), which com.daimajia.slider 1.1.5 extends; r7's lacks performAccessibilityAction.
// Plain: the stand-in ViewCompat never installs a delegate, so these defaults do nothing.
package android.support.v4.view;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat {

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return false;
    }
}
