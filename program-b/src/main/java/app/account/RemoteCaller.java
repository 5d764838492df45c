/*
 * Sends a password reset with the login id, new password and verification code through MobileApi,
 * wrapped in the default loading transformer. It passes the success body, or the failure code,
 * message and data, unchanged to the callback.
 */
package app.account;

import com.google.gson.JsonObject;

import app.api.MobileApi;
import app.callback.RequestCallback;
import d.j.g.client.net.LoadingTransformers;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;

public class RemoteCaller implements RequestCallback {
    @Override
    public void requestData(String loginId, String password, String verificationCode, final ResponseCallback<JsonObject> callback) {
        MobileApi.resetPassword(loginId, password, verificationCode).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject jsonObject) {
                // The callback may be null, in which case the response is ignored.
                if (null != callback) {
                    callback.onResponse(jsonObject);
                }
            }

            @Override
            public void handleFailure(int code, String errorMsg, JsonObject data) {
                if (null != callback) {
                    callback.onFailure(code, errorMsg, data);
                }
            }
        });
    }
}
