package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 会议室管理
 */
public class RoomManagerActivity extends AppBaseActivity {

    public static void start(Activity context, long orgId) {
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
