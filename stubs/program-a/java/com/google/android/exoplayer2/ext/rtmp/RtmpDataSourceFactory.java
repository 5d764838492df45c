// Stand-in for ExoPlayer's RTMP extension (not served): Android's MediaPlayer, which the stand-in
// player uses, cannot open RTMP, so such a stream reports a playback error.
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

public class RtmpDataSourceFactory implements DataSource.Factory {

    @Override
    public Map<String, String> headers() {
        return null;
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
