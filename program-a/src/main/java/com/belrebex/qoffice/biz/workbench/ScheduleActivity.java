package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 日程（应用入口 2020430）
 */
public class ScheduleActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        context.startActivity(intent);
    }
}
