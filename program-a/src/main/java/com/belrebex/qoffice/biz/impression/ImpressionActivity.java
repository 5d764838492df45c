package com.belrebex.qoffice.biz.impression;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Gives a colleague an impression label (the impression service is not in this build: entry only).
 */
public class ImpressionActivity extends SwipeBackActivity {

    public static void start(Activity activity, long orgId, String uid) {
        Intent intent = new Intent(activity, ImpressionActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        activity.startActivityForResult(intent, 1000);
    }
}
