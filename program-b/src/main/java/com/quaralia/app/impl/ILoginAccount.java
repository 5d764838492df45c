/*
 * Declares the presenter contract for logging in with a user name and password.
 */
package com.quaralia.app.impl;

import java.util.Map;

public interface ILoginAccount {

    interface IPresenter {

    void start();

    void startLogin(String userName, String password, Map<String, String> replaceData);

    void onDestroy();

    /**
     * Returns a boxed Boolean, so a caller that unboxes it fails if an implementation returns
     * null.
     */
    Boolean isFirstLogin();

}
}
