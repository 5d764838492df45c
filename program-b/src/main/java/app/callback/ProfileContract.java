package app.callback;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

import java.util.Map;

/**
 * 个人中心接口
 * 提供用户信息加载、保存等功能
 */
public interface ProfileContract {

    /**
     * 获取用户姓名
     */
    String getUserName();

    /**
     * 获取用户信息
     */
    Map<String, String> getUserInfo2();

    /**
     * 获取用户ID
     */
    String getUserId();

    /**
     * 获取头像URL
     */
    String getAvatarUrl();

    /**
     * 加载用户信息
     * @param callback 结果回调
     */
    void loadProfile(ResponseCallback<JsonObject> callback);

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 保存用户信息
     * @param callback 结果回调
     */
    void saveProfile(ResponseCallback<JsonObject> callback);

    /**
     * 是否已登录
     */
    boolean isLoggedIn();
}
