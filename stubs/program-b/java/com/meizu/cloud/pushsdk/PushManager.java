// Stand-in for the Meizu push SDK (not served by any registry). Only the members the app calls;
// there is no Meizu push service here, so both calls do nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean switcher) {
    }
}
