/*
 * Opens the system camera to record a video with a time limit, then passes the camera's result
 * straight back to the page that started it. go supplies the limit through an intent extra, and
 * onCreate converts it to the seconds the camera expects.
 */
package com.quaralia.ui.component.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 视频录制页：交给系统相机录像（限制时长），结果原样返回给打开它的页面
 */
public class ShootActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;

    /**
     * @param maxDuration 最长时长，单位 10 毫秒（调用方传 秒 * 100）
     */
    public static void go(Activity activity, int requestCode, int maxDuration) {
        Intent intent = new Intent(activity, ShootActivity.class);
        intent.putExtra("maxDuration", maxDuration);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_DURATION_LIMIT is in seconds, so the value is divided by 100; the default 2000
        // gives 20 seconds and 1500 gives 15. Integer division drops any remainder.
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("maxDuration", 2000) / 100);
        startActivityForResult(capture, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result is forwarded unchanged, including a cancel, whatever its request code, and
        // the page then closes.
        setResult(resultCode, data);
        finish();
    }
}
