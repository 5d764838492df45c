package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 会议室管理员
 */
public class RoomAdminManagerActivity extends AppBaseActivity {

    public static void startActivity(Activity context, long orgId) {
        Intent intent = new Intent(context, RoomAdminManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
