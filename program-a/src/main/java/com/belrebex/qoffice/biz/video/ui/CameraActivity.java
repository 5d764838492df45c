/*
 * Activity with no layout of its own that sends the user to the system video capture screen and
 * passes the outcome to CaptureUpload.finish. It passes along the upload url from its own start
 * intent and the result key "video_result".
 */
package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.selectfile.CaptureUpload;

/**
 * 拍摄视频并上传：摄像头由系统的录像界面负责，录好的视频上传到 url，结果 "video_result" 带回（见 CaptureUpload）
 */
public class CameraActivity extends AppBaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    public static void startActivity(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start launches the camera; after recreation the pending capture result
        // still arrives in onActivityResult, so launching again would open a second capture.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // Any result code other than RESULT_OK, including cancel, passes null data instead of
            // the capture intent.
            CaptureUpload.finish(this, resultCode == RESULT_OK ? data : null, getIntent().getStringExtra("url"), "video_result");
        }
    }
}
