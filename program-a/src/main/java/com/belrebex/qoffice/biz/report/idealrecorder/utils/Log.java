package com.belrebex.qoffice.biz.report.idealrecorder.utils;

/**
 * Debug log of the app, written to the Android log under the caller's tag.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
