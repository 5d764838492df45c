/*
 * Presenter contract in which startLogin takes a user name, a password and a string-to-string map,
 * and isLogining returns a boolean.
 */
package com.quaralia.app.impl;

import java.util.Map;

public interface ILogin {

    interface IPresenter {

    void initFaceLoginView(String userId);

    void start();

    void startLogin(String userName, String password, Map<String, String> replaceData);

    void onDestroy();

    boolean isLogining();

    void clearLoginInfo();
}
}
