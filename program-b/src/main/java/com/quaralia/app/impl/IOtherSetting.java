/*
 * Presenter contract of three void calls, none of which takes an argument.
 */
package com.quaralia.app.impl;

public interface IOtherSetting {

    interface IPresenter {
    void start();

    void clearCahce();

    void onDestroy();
}
}
