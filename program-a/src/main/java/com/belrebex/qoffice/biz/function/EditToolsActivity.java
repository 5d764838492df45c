package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 编辑常用工具
 */
public class EditToolsActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EditToolsActivity.class);
        context.startActivity(intent);
    }
}
