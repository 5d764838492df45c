package com.belrebex.qoffice.biz.reportform;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 报表列表
 */
public class ReportFormActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ReportFormActivity.class);
        context.startActivity(intent);
    }
}
