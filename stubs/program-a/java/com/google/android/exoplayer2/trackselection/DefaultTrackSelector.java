// Stand-in for ExoPlayer's DefaultTrackSelector (ExoPlayer 2.9 is not served); the stand-in
// player leaves track choice to Android's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
