package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The admin console's management of the organisation's PC clients (opened from AdminMainActivity).
 */
public class PCManagerActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PCManagerActivity.class);
        context.startActivity(intent);
    }
}
