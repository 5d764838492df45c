package com.belrebex.qoffice.biz.contacts.selectperson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Picks people and departments together for a web page (entry only).
 */
public class SelectPersonNewActivity extends SwipeBackActivity {

    public static void startActivity(Context context, int type, long orgId, boolean single, int requestCode) {
        Intent intent = new Intent(context, SelectPersonNewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("single", single);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }


}
