package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;

/**
 * Invites every not yet active member of an organisation (the current one when none is named): the
 * invitation list of InviteActivity over the whole organisation.
 */
public class InviteAllActivity extends InviteActivity {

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
