package com.belrebex.qoffice.biz.workbench.newremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 提醒详情
 */
public class NewRemindDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, NewRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
