package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
