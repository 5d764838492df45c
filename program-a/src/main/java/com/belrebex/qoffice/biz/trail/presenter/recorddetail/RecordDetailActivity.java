package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 轨迹记录详情
 */
public class RecordDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long contailId, int type) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("contailId", contailId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
