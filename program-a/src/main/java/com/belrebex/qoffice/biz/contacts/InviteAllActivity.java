package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Invites every not yet active member of an organisation (module not in this tree: entry only).
 */
public class InviteAllActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, InviteAllActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InviteAllActivity.class);
        context.startActivity(intent);
    }


}
