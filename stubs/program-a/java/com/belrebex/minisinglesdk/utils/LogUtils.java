// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.util.Log;

/**
 * 小程序SDK日志
 */
public class LogUtils {
    private static final String TAG = "minisdk";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
