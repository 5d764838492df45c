// Stand-in for MobTech's MobSDK entry (the Mob SDK is not served by any registry): keeps the app
// key and the user's privacy-policy answer; nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static String appKey;
    private static Boolean policyGranted;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.appKey = appKey;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
