package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 编辑门户（卡片的显示与顺序）
 */
public class EditPortalActivity extends AppBaseActivity {

    public static void startActivity(Context context, long portalId) {
        Intent intent = new Intent(context, EditPortalActivity.class);
        intent.putExtra("portal_id", portalId);
        context.startActivity(intent);
    }
}
