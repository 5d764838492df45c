package com.belrebex.qoffice.biz.clouddisk.index;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 云盘首页（应用入口 1）
 */
public class DiskIndexActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DiskIndexActivity.class);
        context.startActivity(intent);
    }
}
