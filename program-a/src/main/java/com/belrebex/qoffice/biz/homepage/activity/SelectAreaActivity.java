package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 选择地区（门户按地区取内容）
 */
public class SelectAreaActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SelectAreaActivity.class);
        context.startActivity(intent);
    }
}
