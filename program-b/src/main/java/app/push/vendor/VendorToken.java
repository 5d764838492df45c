/*
 * Keeps the vendor push token in KeyValueStore under one key. update writes it, and request reads
 * it back through a callback.
 */
package app.push.vendor;

import android.content.Context;
import android.text.TextUtils;

import app.core.network.callback.ResponseCallback;
import app.storage.KeyValueStore;

/**
 * 厂商推送通道的token
 */
public class VendorToken {
    public static String vendorTokenKey = "pushVendorToken";

    /**
     * 取已保存的厂商token，没有时回调失败
     */
    public static void request(Context context, ResponseCallback<String> callback) {
        String token = KeyValueStore.getString(vendorTokenKey);
        if (TextUtils.isEmpty(token)) {
            // A missing or empty token is reported as a failure with code -1, an empty message and
            // null data.
            callback.onFailure(-1, "", null);
        } else {
            callback.onResponse(token);
        }
    }

    public static void update(Context context, String token) {
        // A null or empty token leaves the stored one as it is, so a later request still returns
        // the previous token.
        if (!TextUtils.isEmpty(token)) {
            KeyValueStore.putString(vendorTokenKey, token);
        }
    }
}
