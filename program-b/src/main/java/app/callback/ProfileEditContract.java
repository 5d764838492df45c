/*
 * Profile editing contract extending ProfileContract: it sets a field value by key, saves a field
 * by id through ResponseCallback, and formats a raw value for display.
 */
package app.callback;

import app.core.network.callback.ResponseCallback;

/**
 * 个人中心接口
 * 提供用户信息加载、保存等功能
 */
public interface ProfileEditContract extends ProfileContract {

    void updateField(String key, String value);

    /**
     * 保存字段
     * @param callback 结果回调
     */
    void saveField(String fieldId, ResponseCallback callback);

    String formatField(String originValue);
}
