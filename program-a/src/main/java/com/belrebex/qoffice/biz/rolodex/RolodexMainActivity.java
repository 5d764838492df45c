package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry of the Rolodex (business card) module, which is not part of this tree: only the start
 * call that MainActivity and AppCommonUtils make.
 */
public class RolodexMainActivity extends Activity {

    public static void startActivity(Context context, long orgId, int type) {
        Intent intent = new Intent(context, RolodexMainActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
