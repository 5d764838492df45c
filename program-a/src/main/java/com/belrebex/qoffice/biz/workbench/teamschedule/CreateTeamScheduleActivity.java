package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 创建团队日程
 */
public class CreateTeamScheduleActivity extends AppBaseActivity {

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateTeamScheduleActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
