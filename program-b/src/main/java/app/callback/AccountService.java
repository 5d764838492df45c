package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 账号服务接口
 * 提供账号加载、绑定、更换、注销等功能
 */
public interface AccountService {

    /**
     * 加载账号信息
     * @param callback 结果回调
     */
    void loadAccount(ResponseCallback<JsonObject> callback);

    /**
     * 绑定账号
     * @param context 上下文
     * @param phone 手机号
     * @param deviceInfo 设备信息
     * @param params 参数
     * @param callback 结果回调
     */
    void bindAccount(Context context, String phone, String deviceInfo, Map<String, String> params, ResponseCallback<JsonObject> callback);

    /**
     * 更换账号
     * @param context 上下文
     * @param phone 手机号
     * @param deviceInfo 设备信息
     * @param password 密码
     * @param callback 结果回调
     */
    void updateAccount(Context context, String phone, String deviceInfo, String password, ResponseCallback callback);

    /**
     * 注销账号
     */
    void logoutAccount();

    /**
     * 获取账号Token
     */
    String getAccountToken();

    /**
     * 刷新账号
     * @param callback 结果回调
     */
    void refreshAccount(Context context, ResponseCallback<JsonObject> callback);

    /**
     * 请求页签列表
     * @param callback 结果回调
     */
    void requestTabList(ResponseCallback<JsonObject> callback);

    /**
     * Clears the saved login information.
     */
    void clearLoginInfo();
}
