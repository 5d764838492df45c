package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

/**
 * 用户服务接口
 * 提供互联网用户的登录、注册、密码修改等功能
 */
public interface UserService {

    /**
     * 获取当前登录用户信息
     */
    void getCurrentUser(ResponseCallback<JsonObject> callback);

    /**
     * 内联登录
     */
    void login(Context context, String phone, String password, ResponseCallback<JsonObject> callback);

    /**
     * 用户注册
     */
    void register(Context context, String phone, String email, ResponseCallback<JsonObject> callback);

    /**
     * 修改密码
     */
    void changePassword(String oldPassword, String newPassword, ResponseCallback<JsonObject> callback);

    /**
     * 重置密码
     */
    void resetPassword(String phone, String email, ResponseCallback<JsonObject> callback);

    /**
     * 退出登录
     */
    void logout(Context context, ResponseCallback<JsonObject> callback);
}
