// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.util.Log;

/**
 * 记录小程序启动各阶段的时间点，调试时打印
 */
public class LogTimeDataManager {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void saveLogTime(String key, long time) {
        if (debug) {
            Log.d("LogTimeDataManager", key + ":" + time);
        }
    }
}
