/*
 * Presenter contract of two void calls; addReliableDevice takes a code string.
 */
package com.quaralia.app.impl;

public interface ILoginDeviceCode {

    interface IPresenter {

    void start();

    void addReliableDevice(String code);

}
}
