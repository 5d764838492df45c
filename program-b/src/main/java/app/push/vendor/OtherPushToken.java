/*
 * Passes a vendor push token to PushReport, but skips null or empty tokens so nothing is reported.
 */
package app.push.vendor;

import android.content.Context;
import android.text.TextUtils;

import app.core.push.helper.PushReport;

/**
 * 上报厂商通道token
 */
public class OtherPushToken {

    public static void report(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            PushReport.reportToken(context, token);
        }
    }
}
