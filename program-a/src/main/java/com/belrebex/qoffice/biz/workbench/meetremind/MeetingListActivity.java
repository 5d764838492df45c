package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 会议列表
 */
public class MeetingListActivity extends AppBaseActivity {

    public static void startActivity(Context context, long start, long end, int creatType) {
        Intent intent = new Intent(context, MeetingListActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("creatType", creatType);
        context.startActivity(intent);
    }
}
