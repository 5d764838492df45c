// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (ExoPlayer 2.9 is not served): HTTP(S)
// streams, sent with the given User-Agent.
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.Map;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String mUserAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Map<String, String> headers() {
        return Collections.singletonMap("User-Agent", mUserAgent);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
