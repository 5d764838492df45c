// Stand-in for ExoPlayer's DefaultBandwidthMeter (ExoPlayer 2.9 is not served); the stand-in
// player leaves bandwidth to Android's MediaPlayer.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
