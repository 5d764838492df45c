package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Edits a member of an organisation (admin console; entry only).
 */
public class EditUserActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, String uid) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


}
