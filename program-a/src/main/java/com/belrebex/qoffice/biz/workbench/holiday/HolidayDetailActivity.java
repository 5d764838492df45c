package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 假期详情
 */
public class HolidayDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, HolidayDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
