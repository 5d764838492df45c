package com.belrebex.qoffice.biz.report;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 汇报助手 (the report helper's entry screen; its own screens are not part of this app)
 */
public class ScanCodeActivity extends AppBaseActivity {

    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
