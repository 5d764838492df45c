/*
 * Activity with a static helper that launches it through an explicit intent carrying no extras.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 工作轨迹
 */
public class TrailActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrailActivity.class);
        context.startActivity(intent);
    }
}
