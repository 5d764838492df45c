package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

/**
 * 新建或编辑通知
 */
public class CreateOrEditTeamRemindActivity extends AppBaseActivity {

    public static void startCreateActivityForResult(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    public static void createTeamActivity(Context context, TeamRemindVo vo) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivity(intent);
    }
}
