package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 日历事件详情
 */
public class CalendarDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
