// Stand-in for the Tencent push (XG/TPNS) SDK's settings (the SDK is not served by any registry).
// Only the members the app calls. There is no vendor channel here, so no vendor token exists.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean enable) {
    }

    public static void setHuaweiDebug(boolean enable) {
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static String getOtherPushToken(Context context) {
        return null;
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }
}
