package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 绑定服务接口
 * 提供账号与设备绑定的功能
 */
public interface BindService {

    /**
     * 绑定账号
     * @param context 上下文
     * @param phone 手机号
     * @param deviceInfo 设备信息
     * @param params 参数
     * @param callback 结果回调
     */
    void bindDevice(Context context, String phone, String deviceInfo, Map<String, String> params, ResponseCallback<JsonObject> callback);
}
