/*
 * Declares the user requests that the SMS-code login flow uses. Every method returns nothing and
 * reports through a ResponseCallback carrying a JsonObject; the Context-taking methods are the
 * logins and the user-info request.
 */
package shared.mobile.app.contract;

import android.content.Context;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

/**
 * 短信验证码登录用到的用户接口
 */
public interface UserService {

    void requestTabList(ResponseCallback<JsonObject> callback);

    void requestUserInfo(Context context, ResponseCallback<JsonObject> callback);

    void requestSmsCode(String loginId, String phone, ResponseCallback<JsonObject> callback);

    void smsLoginByLoginId(Context context, String loginId, String smsCode, ResponseCallback<JsonObject> callback);

    void smsLoginByPhone(Context context, String phone, String smsCode, ResponseCallback<JsonObject> callback);

    void verifySms(String loginId, String smsCode, ResponseCallback<JsonObject> callback);
}
