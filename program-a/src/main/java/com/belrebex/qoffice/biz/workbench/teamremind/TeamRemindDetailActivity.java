package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 通知详情
 */
public class TeamRemindDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, TeamRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
