/*
 * Holds only the nested listener, which turns the single authResult callback into two calls. On
 * success the result's msg is passed on as the session id. On failure the integer code is turned
 * into text with String.valueOf and passed along with the same msg.
 */
package com.belrebex.miniapp;

import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;

/**
 * 实人认证对话框的结果：认证成功回 OnSuccess，否则回 OnFail（错误码、原因）
 */
public class LQBaseDialogActivity {

    public abstract static class OnResultListener implements AuthenticationListener {

        public abstract void OnSuccess(String sessionId);

        public abstract void OnFail(String errorCode, String errorMsg);

        @Override
        public void authResult(AuthResult result) {
            if (result.faceSuccess) {
                OnSuccess(result.msg);
            } else {
                OnFail(String.valueOf(result.code), result.msg);
            }
        }
    }
}
