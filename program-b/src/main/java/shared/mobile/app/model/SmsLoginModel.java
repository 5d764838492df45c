/*
 * Implements the SMS login contract by inheriting app.account.UserService and forwarding each
 * contract method to one inherited method, passing the caller's callback on untouched, so results
 * and failures come from the inherited requests.
 */
package shared.mobile.app.model;

import android.content.Context;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import shared.mobile.app.contract.UserService;

/**
 * 短信验证码登录的model，请求沿用app.account.UserService
 */
public class SmsLoginModel extends app.account.UserService implements UserService {

    /**
     * 短信验证码登录的loadtype
     */
    public static final String LOAD_TYPE_SMS = "30";

    @Override
    public void requestTabList(ResponseCallback<JsonObject> callback) {
        getCurrentUser(callback);
    }

    @Override
    public void requestUserInfo(Context context, ResponseCallback<JsonObject> callback) {
        logout(context, callback);
    }

    @Override
    public void requestSmsCode(String loginId, String phone, ResponseCallback<JsonObject> callback) {
        changePassword(loginId, phone, callback);
    }

    @Override
    public void smsLoginByLoginId(Context context, String loginId, String smsCode, ResponseCallback<JsonObject> callback) {
        // Both login variants call requestToken with the fixed load type "30". A phone number goes
        // in the same argument slot as a login id, so the two differ only in which identifier the
        // caller supplies.
        requestToken(context, loginId, smsCode, LOAD_TYPE_SMS, callback);
    }

    @Override
    public void smsLoginByPhone(Context context, String phone, String smsCode, ResponseCallback<JsonObject> callback) {
        requestToken(context, phone, smsCode, LOAD_TYPE_SMS, callback);
    }

    @Override
    public void verifySms(String loginId, String smsCode, ResponseCallback<JsonObject> callback) {
        resetPassword(loginId, smsCode, callback);
    }
}
