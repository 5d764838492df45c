/*
 * Reads the push token stored under PushManager2.tokenKey in KeyValueStore, and passes a
 * vendor-channel token on to VendorToken.update.
 */
package app.core.push.helper;

import android.content.Context;
import android.text.TextUtils;

import app.core.network.callback.ResponseCallback;
import app.push.PushManager2;
import app.push.vendor.VendorToken;
import app.storage.KeyValueStore;

/**
 * 推送token的读取与保存
 */
public class PushHelper {

    /**
     * 取推送注册得到的设备token，未注册时回调失败
     */
    public static void getToken(Context context, ResponseCallback<String> callback) {
        String token = KeyValueStore.getString(PushManager2.tokenKey);
        if (TextUtils.isEmpty(token)) {
            // Answers on the calling thread. A null or empty stored token calls onFailure with
            // code -1, an empty message and no body; otherwise onResponse receives the token.
            callback.onFailure(-1, "", null);
        } else {
            callback.onResponse(token);
        }
    }

    /**
     * 保存厂商通道的token
     */
    public static void saveToken(Context context, String token) {
        VendorToken.update(context, token);
    }
}
