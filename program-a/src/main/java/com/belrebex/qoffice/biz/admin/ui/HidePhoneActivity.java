package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Which members' phone numbers the organisation hides, in the admin console (opened from AdminMainActivity).
 */
public class HidePhoneActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, HidePhoneActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
