package com.belrebex.core.utils.audio;

/**
 * Follows the playing of one recording (path): its progress, its state (1 playing, 0 stopped) and
 * a failure.
 */
public interface OnPlayListener {

    void onProgressListener(String path, int progress);

    void onPlayStateListener(String path, int state);

    void onPlayErrorListener(String path, int isPlayed);
}
