package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import android.widget.VideoView;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import android.view.View;
import android.widget.TextView;
import com.belrebex.base.core.widget.VedioRecorderButton;

/**
 * 录制视频（前置摄像头）
 */
public class VedioActivity extends AppBaseActivity {
    View mSwitchView;
    VedioRecorderButton mRecorderBtn;
    TextView mTextView;
    View mTopView;
    View mBottomView;
    TextView vedioText;
    VideoView mVideoView;
    AspectFrameLayout mPreviewContainer;

    private static Callback sCallback;

    public static void startFrontActivity(Activity context, int time, String content, int requestCode, Callback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, VedioActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivityForResult(intent, requestCode);
    }

    void onBack() {
        finish();
    }

    void onCancel() {
    }

    void onConfirm() {
    }

    void onSwitch() {
    }
}
