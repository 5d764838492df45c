package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 会议详情（签到、拒绝、强提醒）
 */
public class MeetRemindDetailActivity extends AppBaseActivity {

    public static void startActivityForSigh(Context context, long id, int sigh) {
        Intent intent = new Intent(context, MeetRemindDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sigh", sigh);
        context.startActivity(intent);
    }
}
