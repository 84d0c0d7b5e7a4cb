// Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2.12/2.13 API; the served 2.19.1 lacks the members the app calls).
// Only used as a type.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
