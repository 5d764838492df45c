package com.belrebex.qoffice.biz.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }
}
