/*
 * Presenter contract of four void calls; three of them each take one string argument.
 */
package com.quaralia.app.impl;

public interface ILoginDeviceCheck {

    interface IPresenter {
    void start();

    void getSmsCode(String phone);

    void setPhone(String phone);

    void addReliableByFace(String userGuid);

}
}
