package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;

/**
 * 录制视频（前置摄像头）
 */
public class VedioActivity extends AppBaseActivity {

    private static Callback sCallback;

    public static void startFrontActivity(Activity context, int time, String content, int requestCode, Callback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, VedioActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivityForResult(intent, requestCode);
    }
}
