package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Invites people into a department of an organisation (the invitation module is not in this tree: entry only).
 */
public class InvitingPeopleActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, long deptId, String deptName) {
        Intent intent = new Intent(context, InvitingPeopleActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        context.startActivity(intent);
    }


}
