package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Picks the place to send or attach (map search); the map SDK screen is not in this tree: entry only.
 */
public class PositionSendActivity extends SwipeBackActivity {

    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, PositionSendActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResult(activity, 0, requestCode);
    }
}
