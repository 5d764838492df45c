package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Setting the organisation's logo in the admin console (opened from AdminMainActivity).
 */
public class SetOrgLogoActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgLogoActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
