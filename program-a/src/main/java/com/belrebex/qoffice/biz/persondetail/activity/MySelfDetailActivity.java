package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The user's own profile (entry only).
 */
public class MySelfDetailActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MySelfDetailActivity.class);
        context.startActivity(intent);
    }


}
