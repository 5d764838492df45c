/*
 * Presenter contract of four void calls; only clickSave takes arguments, two strings, ip and
 * proxy.
 */
package com.quaralia.app.impl;

public interface IChangeEnv {

    interface IPresenter {

    void start();

    void clickSave(String ip, String proxy);

    void clickReset();

    void onDestroy();
}
}
