package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 授权管理（已授权的小程序）
 */
public class AuthListActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AuthListActivity.class);
        context.startActivity(intent);
    }
}
