/*
 * Shows one avatar full screen from the address in the "avatar" extra, or a placeholder view when
 * that is null or empty; a tap anywhere on the root closes it.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

/**
 * 查看头像大图: the avatar at the address the caller passes (empty when the user has none).
 */
public class MyAvatarActivity extends AppBaseActivity {

    public static void startActivity(Context context, String avatar) {
        Intent intent = new Intent(context, MyAvatarActivity.class);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_my_avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String avatar = getIntent().getStringExtra("avatar");
        SimpleDraweeView image = findViewById(R.id.avatar_big);
        // TextUtils.isEmpty is also true for null, so a missing extra shows the placeholder
        // instead of loading.
        if (TextUtils.isEmpty(avatar)) {
            image.setVisibility(View.GONE);
            findViewById(R.id.avatar_none).setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setImgUrl(image, avatar);
        }
        findViewById(R.id.avatar_root).setOnClickListener(v -> finish());
    }
}
