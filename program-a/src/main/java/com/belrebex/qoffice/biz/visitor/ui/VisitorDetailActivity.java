package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 访客详情
 */
public class VisitorDetailActivity extends AppBaseActivity {

    public static void start(Context context, long orgId, long visitDetailId, String code) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("visitDetailId", visitDetailId);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    public static void start(Context context, long visitDetailId, String code, int position) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("visitDetailId", visitDetailId);
        intent.putExtra("code", code);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
