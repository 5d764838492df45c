package com.quaralia.app.impl;

/**
 * Presenter for other settings, including clearing the cache.
 */
public interface IOtherSetting$IPresenter {
    void start();

    void clearCahce();

    void onDestroy();
}
