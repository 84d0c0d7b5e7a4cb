// Stand-in for com.google.android.exoplayer2.MediaItem (ExoPlayer 2.12/2.13 API; the served 2.19.1 lacks the members the app calls).
// Holds the uri it was made from.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {

    private final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }
}
