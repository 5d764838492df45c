/*
 * Activity whose static startActivity opens it through an explicit intent without extras, from the
 * given context.
 */
package com.belrebex.qoffice.biz.trail.presenter.record;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 轨迹记录
 */
public class TrailRecordActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrailRecordActivity.class);
        context.startActivity(intent);
    }
}
