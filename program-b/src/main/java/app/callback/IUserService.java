/*
 * Callback-based account operations: login, registration, password change and password reset. Each
 * method takes a ResponseCallback of JsonObject for its result, and login and register also take a
 * Context.
 */
package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

/**
 * 账号服务：登录、注册、修改和重置密码
 */
public interface IUserService {

    void login(Context context, String loginId, String password, ResponseCallback<JsonObject> callback);

    void register(Context context, String phoneNumber, String wxUnionInfo, ResponseCallback<JsonObject> callback);

    void changePassword(String loginId, String password, ResponseCallback<JsonObject> callback);

    void resetPassword(String phoneNumber, String verifyCode, ResponseCallback<JsonObject> callback);
}
