package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

/**
 * 新建或编辑日历事件
 */
public class CreateOrEditCalendarActivity extends AppBaseActivity {

    public static void startCreateActivityForResult(Activity context, CalendarVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditCalendarActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }
}
