package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Invites the not yet active members of an organisation or of some of its departments (module not in this tree: entry only).
 */
public class InviteActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, long[] deptIds) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptIds", deptIds);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }


}
