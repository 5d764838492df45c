package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

/**
 * 新建或编辑会议
 */
public class CreateOrEditMeetActivity extends AppBaseActivity {

    public static void startCreateActivityForResult(Activity context, long beginTime, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        intent.putExtra("beginTime", beginTime);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startCreateActivityForResult(Activity context, MeetInviteVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }
}
