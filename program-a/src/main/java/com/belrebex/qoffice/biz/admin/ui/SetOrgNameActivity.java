package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Setting the organisation's short name in the admin console (opened from AdminMainActivity).
 */
public class SetOrgNameActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgNameActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
