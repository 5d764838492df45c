/*
 * Recorder screen that leaves recording to the system capture activity, then previews the file in
 * a VideoView and returns its path and metadata. It has two visual states switched by
 * showRecorded: before recording (record button, hint, camera switch) and after (preview and
 * bottom bar). The Callback given to startFrontActivity is kept in a static field and called only
 * when the user leaves with back; confirming clears it first. Each of the two exits clears the
 * field, so the callback runs at most once per start.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.widget.VedioRecorderButton;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.selectfile.UriFiles;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 录制视频（前置摄像头）：摄像头由系统的录像界面负责（ACTION_VIDEO_CAPTURE，最长 time 秒），录好后在此预览，
 * 确认后带回 vediopath、picturepath（首帧）、duration（秒）、width、height、size；未录制就返回时回调 callback
 */
public class VedioActivity extends AppBaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    /**
     * An extra key outside the MediaStore constants; record puts 1 in it when the front camera is
     * chosen, 0 otherwise.
     */
    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    View mSwitchView;
    VedioRecorderButton mRecorderBtn;
    TextView mTextView;
    View mTopView;
    View mBottomView;
    TextView vedioText;
    VideoView mVideoView;
    AspectFrameLayout mPreviewContainer;

    /**
     * Static, so a newer startFrontActivity replaces any callback still pending from an earlier
     * start.
     */
    private static Callback sCallback;
    /**
     * Read only when a capture starts, so toggling it changes the next recording, not the current
     * preview.
     */
    private boolean mFront = true;
    private String mVideoPath;

    public static void startFrontActivity(Activity context, int time, String content, int requestCode, Callback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, VedioActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        ButterKnife.bind(this);
        String content = getIntent().getStringExtra("content");
        mTextView.setText(content);
        mTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        int time = getIntent().getIntExtra("time", 0);
        // A time of 0 or less means no limit and shows the plain hint.
        vedioText.setText(time > 0 ? getString(R.string.vedio_record_limit, time) : getString(R.string.vedio_record));
        mRecorderBtn.setOnClickListener(v -> record());
        showRecorded(false);
    }

    private void record() {
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int time = getIntent().getIntExtra("time", 0);
        if (time > 0) {
            // EXTRA_DURATION_LIMIT is in seconds, matching the "time" extra, so 15 caps the clip
            // at 15 seconds.
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, time);
        }
        capture.putExtra(EXTRA_CAMERA_FACING, mFront ? 1 : 0);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    private void showRecorded(boolean recorded) {
        mBottomView.setVisibility(recorded ? View.VISIBLE : View.GONE);
        mPreviewContainer.setVisibility(recorded ? View.VISIBLE : View.GONE);
        mRecorderBtn.setVisibility(recorded ? View.GONE : View.VISIBLE);
        vedioText.setVisibility(recorded ? View.GONE : View.VISIBLE);
        mSwitchView.setVisibility(recorded ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled capture or one without data leaves the screen in its recording state.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            mVideoPath = UriFiles.toPath(this, data.getData());
            // A content Uri that UriFiles cannot turn into a path shows a toast and keeps the
            // recording state.
            if (mVideoPath == null) {
                ToastUtil.show(this, getString(R.string.vedio_record_failed));
                return;
            }
            showRecorded(true);
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
        }
    }

    void onBack() {
        // Called once and then cleared, so a second back press cannot call it again.
        if (sCallback != null) {
            sCallback.call();
            sCallback = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    void onCancel() {
        mVideoView.stopPlayback();
        // Only files under the app cache are deleted; a video the camera app stored elsewhere is
        // kept.
        if (mVideoPath != null && mVideoPath.startsWith(FileUtils.getCachePath(this))) {
            new File(mVideoPath).delete();
        }
        mVideoPath = null;
        showRecorded(false);
    }

    void onConfirm() {
        if (mVideoPath == null) {
            return;
        }
        mVideoView.stopPlayback();
        File video = new File(mVideoPath);
        Intent data = new Intent();
        data.putExtra("vediopath", mVideoPath);
        // The size in bytes is put before the retriever runs, so it is returned even if reading
        // metadata fails.
        data.putExtra("size", video.length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // The duration is read in milliseconds and truncated to whole seconds: 12900 ms gives
            // 12.
            data.putExtra("duration", (int) (number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000));
            data.putExtra("width", (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            data.putExtra("height", (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                // The picture name is the video's full name plus ".jpg", so "a.mp4" gives
                // "a.mp4.jpg" in the cache directory.
                File picture = new File(FileUtils.getCachePath(this), video.getName() + ".jpg");
                try (OutputStream out = new FileOutputStream(picture)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                data.putExtra("picturepath", picture.getAbsolutePath());
            }
        } catch (Exception e) {
            // a video the retriever cannot read goes back without its details
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // released anyway
            }
        }
        // Cleared before finishing so the back callback cannot also fire for a confirmed
        // recording.
        sCallback = null;
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns 0 for null or non-numeric text; extractMetadata returns null for a key the file
     * lacks.
     */
    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    void onSwitch() {
        mFront = !mFront;
        ToastUtil.show(this, getString(mFront ? R.string.vedio_front_camera : R.string.vedio_back_camera));
    }
}
