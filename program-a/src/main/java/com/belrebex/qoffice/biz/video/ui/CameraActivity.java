package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 拍摄视频并上传
 */
public class CameraActivity extends AppBaseActivity {

    public static void startActivity(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, requestCode);
    }
}
