package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

/**
 * 分享服务接口
 * 提供分享创建、分享查询、分享取消等功能
 */
public interface ShareService {

    /**
     * 创建分享
     * @param key 键
     * @param value 值
     * @param type 类型
     * @param callback 结果回调
     */
    void submitShare(String key, String value, String type, ResponseCallback<JsonObject> callback);

    /**
     * These declarations carry no doc comments; the account results arrive as JsonObject.
     */
    void getCurrentUser(ResponseCallback<JsonObject> callback);

    void cancelShare();

    void logout(Context context, ResponseCallback<JsonObject> callback);
}
