/*
 * Shows a pushed advert image from a local file over the current screen. The image and the close
 * button both use this activity as their click listener. A tap on the image opens the stored
 * action if there is one; either tap closes the screen.
 */
package com.belrebex.qoffice.biz.advert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.uban.R;

/**
 * A pushed advert (EventShowAd): the downloaded image over the current screen; a tap opens its
 * action, the close button dismisses it.
 */
public class AdDialogActivity extends AppBaseActivity {

    /**
     * Read once in onCreate and kept so that onClick can use it later.
     */
    private String action;

    /**
     * path is the image already saved on the device.
     */
    public static void startActivity(Context context, String path, String action) {
        Intent intent = new Intent(context, AdDialogActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.ad_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("action");
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.ad_image_view);
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            imageView.setImageURI("file://" + path);
        }
        imageView.setOnClickListener(this);
        findViewById(R.id.ad_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image_view) {
            // An empty action only closes the screen; no redirect is opened.
            if (!TextUtils.isEmpty(action)) {
                CommonRedirectActivity.startActivity(this, action);
            }
            // finish runs after the redirect is started, so the advert closes while the action's
            // screen opens.
            finish();
        } else if (v.getId() == R.id.ad_close_btn) {
            finish();
        }
    }
}
