package com.quaralia.app.impl;

/**
 * Presenter that adds a trusted device using the code it is given.
 */
public interface ILoginDeviceCode$IPresenter {

    void start();

    void addReliableDevice(String code);

}
