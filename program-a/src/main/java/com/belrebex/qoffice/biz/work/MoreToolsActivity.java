package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The "more tools" screen of the workbench. Its screen shows nothing yet.
 */
public class MoreToolsActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MoreToolsActivity.class));
    }
}
