// Stand-in for com.google.android.exoplayer2.util.Util (ExoPlayer 2.12/2.13 API; the served 2.19.1 lacks the members the app calls).
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }
}
