/*
 * Reuses EditToolsActivity under the work-management title; the caller's type goes in as the
 * "type" extra.
 */
package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.function.EditToolsActivity;
import com.belrebex.uban.R;

/**
 * 工作台管理：管理工作台上展示的应用（常用应用），保存到应用中心
 */
public class ManagerWorkActivity extends EditToolsActivity {

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, ManagerWorkActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int titleRes() {
        // Only the title differs from the parent screen.
        return R.string.portal_a23_manage_work;
    }
}
