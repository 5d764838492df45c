package com.quaralia.app.impl;

/**
 * Presenter for the main contacts tab, with only start and destroy hooks.
 */
public interface IMainContact$IPresenter {

    void start();

    void onDestroy();

}
