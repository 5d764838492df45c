package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The organisation's chat settings in the admin console (opened from AdminMainActivity).
 */
public class ChatConfigActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, ChatConfigActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
