package com.belrebex.qoffice.biz.code;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 扫码核验一码通
 */
public class CheckCodeActivity extends AppBaseActivity {

    public static void statCheckCodeActivity(Context context) {
        Intent intent = new Intent(context, CheckCodeActivity.class);
        context.startActivity(intent);
    }
}
