// Stand-in for the Tencent push (XG/TPNS) SDK's register/unregister calls (the SDK is not served by
// any registry). Registering answers at once with a device token made once per process; there is
// no push server behind it.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    private static String token;

    public static synchronized void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
    }
}
