package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.TitleTopBar;

/**
 * 会议室管理员
 */
public class RoomAdminManagerActivity extends AppBaseActivity {
    RecyclerView adminList;
    TitleTopBar mTitleTopBar;

    public static void startActivity(Activity context, long orgId) {
        Intent intent = new Intent(context, RoomAdminManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    void onViewClicked() {
        finish();
    }
}
