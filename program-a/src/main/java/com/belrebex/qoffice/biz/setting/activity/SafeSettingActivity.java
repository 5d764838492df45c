package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 账号与安全
 */
public class SafeSettingActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SafeSettingActivity.class);
        context.startActivity(intent);
    }
}
