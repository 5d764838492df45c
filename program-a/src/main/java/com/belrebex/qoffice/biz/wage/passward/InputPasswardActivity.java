package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 输入工资条密码
 */
public class InputPasswardActivity extends AppBaseActivity {

    public static void startToDetail(Context context, long orgId, long id) {
        Intent intent = new Intent(context, InputPasswardActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
