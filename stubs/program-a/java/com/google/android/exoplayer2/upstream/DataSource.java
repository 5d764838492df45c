// Stand-in for ExoPlayer's DataSource (ExoPlayer 2.9 for the Support Library is not served): a
// factory says how the stand-in player opens a stream.
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface DataSource {

    interface Factory {
        /** Request headers for the stream, or null when the stream needs none. */
        Map<String, String> headers();

        /** Whether the stand-in player (Android's MediaPlayer) can open streams of this kind. */
        boolean isSupported();
    }
}
