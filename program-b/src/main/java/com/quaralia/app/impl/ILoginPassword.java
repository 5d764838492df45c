/*
 * Presenter contract of nine calls; isLogining is the only one that returns a value, and
 * startLogin pairs a name with a string-to-string map.
 */
package com.quaralia.app.impl;

import java.util.Map;

public interface ILoginPassword {

    interface IPresenter {

    void getNetUserInfo();

    void getLocalUserInfo();

    void start();

    void startLogin(String name, Map<String, String> replaceData);

    void getSmsCode();

    void setPhone(String phone);

    void faceLogin();

    void onDestroy();

    boolean isLogining();


}
}
