// Stand-in for ExoPlayer's AdaptiveTrackSelection (ExoPlayer 2.9 is not served); the stand-in
// player leaves track choice to Android's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
