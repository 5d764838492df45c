/*
 * Three-outcome callback: success with a face id, error failure, or login failure, each with data.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

public interface BCTencetVerifyCallBack {
    void onSuccess(String responseMessage,  String faceId, Object data);
    void onErrorFail(String ResultCode, String errorMsg, Object data);
    void onLoginFail(String code, String msg, Object data);
}
