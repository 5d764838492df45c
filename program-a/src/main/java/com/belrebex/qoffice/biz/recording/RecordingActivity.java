package com.belrebex.qoffice.biz.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 录音；结果带回录音文件
 */
public class RecordingActivity extends AppBaseActivity {

    public static void startActivity(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }
}
