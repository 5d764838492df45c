package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * 接入门禁设备 (type 1: the first device, 2: one more)
 */
public class HardwareAccessActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, HardwareAccessActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
