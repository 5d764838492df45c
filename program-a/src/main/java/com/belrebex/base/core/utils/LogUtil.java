/*
 * Wraps android.util.Log. The methods d, i, w, e and print write only while sDebug is true;
 * releasePrint and login always write at info level. sDebug starts from BuildConfig.DEBUG, and
 * init sets it to that same value again.
 */
package com.belrebex.base.core.utils;

import android.util.Log;

import com.belrebex.base.BuildConfig;

/**
 * Log helper: debug output only in debug builds, releasePrint/login always.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static final String LOGIN_TAG = "login";

    private static boolean sDebug = BuildConfig.DEBUG;

    public static void init() {
        sDebug = BuildConfig.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into "null", because Log rejects a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void releasePrint(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void releasePrint(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void login(String tag, String msg) {
        // Every login line goes under the single "login" tag with the caller's tag as a prefix, so
        // the whole login flow can be filtered together.
        Log.i(LOGIN_TAG, tag + " " + msg);
    }
}
