/*
 * The launcher uses startActivityForResult, so the chosen industry reaches the caller's
 * onActivityResult under the given requestCode; no extras are sent.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 选择行业；结果带回选中的行业
 */
public class PickIndustryActivity extends AppBaseActivity {

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickIndustryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
