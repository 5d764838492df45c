package com.quaralia.app.impl;

/**
 * Presenter for the status tab, with a refresh call.
 */
public interface IMainStatus$IPresenter {

    void start();

    void refreshData();

}
