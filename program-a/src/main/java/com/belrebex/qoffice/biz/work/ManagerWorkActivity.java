package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 工作台管理
 */
public class ManagerWorkActivity extends AppBaseActivity {

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, ManagerWorkActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
