package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 查看头像大图
 */
public class MyAvatarActivity extends AppBaseActivity {

    public static void startActivity(Context context, String avatar) {
        Intent intent = new Intent(context, MyAvatarActivity.class);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }
}
