package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Adds a user to a branch by typing the user's data. Its screen shows nothing yet.
 */
public class AddUserActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, long branchId, String branchName) {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }
}
