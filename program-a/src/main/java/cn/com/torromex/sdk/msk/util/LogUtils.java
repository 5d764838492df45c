/*
 * Sends debug, info and warning messages to Android's Log under one fixed tag, each call guarded
 * by the USE_LOG switch.
 */
package cn.com.torromex.sdk.msk.util;

import android.util.Log;

public class LogUtils {

    /**
     * 日志开关
     */
    private final static Boolean USE_LOG = true;

    /**
     * Every message from these methods shares this tag.
     */
    private final static String LOG_TAG = "SCCA_MOBILE_SHILED";

    public static void debug(String msg) {
        if (USE_LOG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void info(String msg) {
        if (USE_LOG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (USE_LOG) {
            Log.w(LOG_TAG, msg);
        }
    }

    public static void warn(String msg, Throwable throwable) {
        if (USE_LOG) {
            Log.w(LOG_TAG, msg, throwable);
        }
    }

}
