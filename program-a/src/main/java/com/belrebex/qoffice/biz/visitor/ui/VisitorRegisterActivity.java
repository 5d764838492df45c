package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * 访客预约
 */
public class VisitorRegisterActivity extends SwipeBackActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorRegisterActivity.class);
        context.startActivity(intent);
    }
}
