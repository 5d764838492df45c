package com.belrebex.qoffice.biz.wage.wagelist;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 工资条列表
 */
public class WageListActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WageListActivity.class);
        context.startActivity(intent);
    }
}
