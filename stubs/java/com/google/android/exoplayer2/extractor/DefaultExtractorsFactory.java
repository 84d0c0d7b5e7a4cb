// Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (ExoPlayer 2.12/2.13 API; the served 2.19.1 lacks the members the app calls).
// Only passed to ExtractorMediaSource; it has no members.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
