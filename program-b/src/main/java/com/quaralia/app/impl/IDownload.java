/*
 * Presenter contract of six void calls, none of which takes an argument.
 */
package com.quaralia.app.impl;

public interface IDownload {

    interface IPresenter {

    void start();

    void pause();

    void reStart();

    void openFile();

    void transpondFile();

    void onDestroy();
}
}
