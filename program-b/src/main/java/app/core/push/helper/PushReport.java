/*
 * Writes push events and vendor tokens to the Android log under the PushReport tag, one info line
 * each, such as "2 - content".
 */
package app.core.push.helper;

import android.content.Context;
import android.util.Log;

/**
 * 推送事件记录：1 到达，2 点击，3 透传消息到达；以及厂商token
 */
public class PushReport {
    public static final String TAG = "PushReport";

    public static void report(Context context, String type, String content) {
        Log.i(TAG, type + " - " + content);
    }

    public static void reportToken(Context context, String token) {
        Log.i(TAG, "token - " + token);
    }
}
