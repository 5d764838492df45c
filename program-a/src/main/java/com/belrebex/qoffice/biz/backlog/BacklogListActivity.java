/*
 * Opens the backlog list screen for a result, so the caller's onActivityResult receives the given
 * request code.
 */
package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 待办列表
 */
public class BacklogListActivity extends AppBaseActivity {

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BacklogListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
