/*
 * Single-method callback reporting a boolean with a message, which
 * BCStartVerifyManager.askForCallBack invokes.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

public interface BCVeriCallBack {
    void onSuccess(boolean success, String message);
}
