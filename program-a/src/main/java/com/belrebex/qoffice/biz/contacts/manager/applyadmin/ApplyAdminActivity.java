package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.RollPagerBtnView;

/**
 * Applies to be an admin of an organisation or of one of its departments, or recommends one
 * (entry only: its screen is not built yet; the binding names its views).
 */
public class ApplyAdminActivity extends SwipeBackActivity {

    TextView title;
    TextView mBtnHelp;
    CustomizedButton mBtnApply;
    TextView tvRule;
    CustomizedButton mBtRecommend;
    RollPagerBtnView rollPagerView;

    public static void startActivity(Context context, long orgId) {
        startActivity(context, 0, orgId, 0);
    }

    public static void startActivity(Context context, long orgId, long deptId) {
        startActivity(context, 0, orgId, deptId);
    }

    public static void startActivity(Context context, long groupId, long orgId, long deptId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra("groupid", groupId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        context.startActivity(intent);
    }
}
