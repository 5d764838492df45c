package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 全部应用
 */
public class MoreFunctionActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MoreFunctionActivity.class);
        context.startActivity(intent);
    }
}
