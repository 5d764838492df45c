package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 团队日程详情
 */
public class TeamScheduleDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long id, int type) {
        Intent intent = new Intent(context, TeamScheduleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
