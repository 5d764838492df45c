package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Adds a department under deptId, or (isEdit) edits deptId itself (opened from AdminOrgStructActivity).
 */
public class AddOrEditDeptmentActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, long deptId, String deptName, boolean isEdit) {
        Intent intent = new Intent(context, AddOrEditDeptmentActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }
}
