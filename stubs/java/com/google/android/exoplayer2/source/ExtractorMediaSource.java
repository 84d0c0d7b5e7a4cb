// Stand-in for com.google.android.exoplayer2.source.ExtractorMediaSource (ExoPlayer 2.12/2.13 API; the served 2.19.1 lacks the members the app calls).
// Records the uri it was made for.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
    }

    // Type of the (unused, null) listener argument.
    public interface EventListener {
    }
}
