/*
 * Presenter contract whose only value-returning calls are getLanuchPicFile, which gives a File,
 * and getIsFull, which gives a boolean.
 */
package com.quaralia.app.impl;

import app.callback.Lifecycle;

import java.io.File;

public interface IInit {

    interface IPresenter {

    void start();

    File getLanuchPicFile();

    boolean getIsFull();

    void appHotStart();

    void showPrivacy(Lifecycle lifecycle, String templateTag, String contentTag);

    void clickOnJump();

    void onDestroy();
}
}
