/*
 * Reports an HTTP call's outcome: a type and message, or a code and throwable.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

public  interface BCIDaaSHttpCallBack{
    void onSuccess(String type, String message);
    void onFailure(Object responseCode, Throwable throwable);
}
