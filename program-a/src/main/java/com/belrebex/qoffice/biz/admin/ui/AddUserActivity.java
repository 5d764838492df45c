package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Adds a user to a branch by typing the user's data. Its screen shows nothing yet (the binding
 * names its views).
 */
public class AddUserActivity extends SwipeBackActivity {

    TextView tvTitle;
    EditText nameEt;
    EditText phoneEt;
    TextView deptTv;
    LinearLayout llContainer;
    EditText mEtSequence;
    EditText etShortNumber;
    EditText etVirtualNumber;
    View numberLayout;

    public static void startActivity(Context context, long orgId, long branchId, String branchName) {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    void onViewClicked(View view) {
    }

    void onBack(View view) {
        finish();
    }
}
