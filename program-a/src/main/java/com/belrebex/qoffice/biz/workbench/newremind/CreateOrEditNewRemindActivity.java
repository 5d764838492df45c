package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

/**
 * 新建或编辑提醒
 */
public class CreateOrEditNewRemindActivity extends AppBaseActivity {

    public static void startCreateActivity(Context context) {
        Intent intent = new Intent(context, CreateOrEditNewRemindActivity.class);
        context.startActivity(intent);
    }

    public static void startCreateActivityForResult(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditNewRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startCreateActivityFromH5(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditNewRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }
}
