/*
 * Hands recording to the system sound recorder. Whatever comes back, together with the "url" extra
 * of the launching intent, goes to CaptureUpload.finish under the "audio_result" key.
 */
package com.belrebex.qoffice.biz.recording;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.selectfile.CaptureUpload;

/**
 * 录音：麦克风由系统的录音界面负责，录好的声音上传到 url，结果 "audio_result" 带回（见 CaptureUpload）
 */
public class RecordingActivity extends AppBaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    public static void startActivity(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder is launched only on first creation. After a recreation it is already open,
        // and its result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                // With no recorder app installed, the activity hands over null data at once
                // instead of waiting for a result.
                CaptureUpload.finish(this, null, getIntent().getStringExtra("url"), "audio_result");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A cancelled or failed recording passes null instead of the returned intent.
            CaptureUpload.finish(this, resultCode == RESULT_OK ? data : null, getIntent().getStringExtra("url"), "audio_result");
        }
    }
}
