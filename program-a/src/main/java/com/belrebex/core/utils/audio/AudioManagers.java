/*
 * One shared instance holds at most one MediaRecorder and one MediaPlayer. A record call picks
 * which callback style hears the result and clears the other, then releases any running recorder
 * and returns the output path. stopRecord finishes the file and reports to that callback, while
 * cancelRecord drops and deletes it. Playback follows one path at a time: play stops the previous
 * player, and pause, resume and stop act only on that same path.
 */
package com.belrebex.core.utils.audio;

import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;

import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.ApplicationContext;

import java.io.File;
import java.io.IOException;

/**
 * 录音（MediaRecorder，按页面给的 CamcorderProfile）和播放（MediaPlayer）
 */
public class AudioManagers {

    public interface RecordListener {
        void onRecordEnd(String path);
    }

    private static final AudioManagers INSTANCE = new AudioManagers();

    private CamcorderProfile mProfile;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private String mRecordPath;
    private RecordListener mRecordListener;
    private AudioCallBack mAudioCallBack;
    private long mRecordStart;
    /** The recording now playing (null when none) and who hears its playing state. */
    public String mCurUrl;
    public OnPlayListener mCurPlayListener;

    public static AudioManagers getInstance() {
        return INSTANCE;
    }

    public void setAudioProfile(CamcorderProfile profile) {
        mProfile = profile;
    }

    public String record(RecordListener listener) {
        mRecordListener = listener;
        mAudioCallBack = null;
        return startRecord();
    }

    public String record(AudioCallBack callBack) {
        mAudioCallBack = callBack;
        mRecordListener = null;
        return startRecord();
    }

    private String startRecord() {
        // Starting a new recording first stops and frees any recorder still held, so the old one
        // is not left holding the microphone.
        release();
        File dir = ApplicationContext.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = ApplicationContext.getInstance().getCacheDir();
        }
        mRecordPath = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getPath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The profile supplies only the container format, channels, sample rate and time
            // limit. The encoder is AMR narrowband either way, and without a profile the container
            // is AMR narrowband too.
            mRecorder.setOutputFormat(mProfile != null ? mProfile.fileFormat : MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            if (mProfile != null) {
                mRecorder.setAudioChannels(mProfile.audioChannels);
                mRecorder.setAudioSamplingRate(mProfile.audioSampleRate);
                if (mProfile.duration > 0) {
                    // The profile's duration is in seconds and MediaRecorder wants milliseconds,
                    // so 60 becomes 60000.
                    mRecorder.setMaxDuration(mProfile.duration * 1000);
                }
            }
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.prepare();
            mRecorder.start();
            mRecordStart = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("AudioManagers", "record " + e);
            // On failure the path is still returned, and only the AudioCallBack style hears about
            // the failure.
            if (mAudioCallBack != null) {
                mAudioCallBack.onFailure(e.getMessage());
            }
        }
        return mRecordPath;
    }

    public void pauseRecord() {
        // MediaRecorder pause and resume exist only from Android N; on older versions these calls
        // do nothing and the recording keeps running.
        if (mRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mRecorder.pause();
        }
    }

    public void resumeRecord() {
        if (mRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mRecorder.resume();
        }
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        String error = null;
        try {
            // stop throws when no valid audio was captured, for instance when called right after
            // start. The partial file is then deleted and reported as a failure instead of a
            // result.
            mRecorder.stop();
        } catch (RuntimeException e) {
            error = String.valueOf(e.getMessage());
            LogUtil.e("AudioManagers", "stopRecord " + e);
        }
        mRecorder.release();
        mRecorder = null;
        if (error != null) {
            if (mRecordPath != null) {
                new File(mRecordPath).delete();
            }
            if (mAudioCallBack != null) {
                mAudioCallBack.onFailure(error);
            }
            return;
        }
        if (mRecordListener != null) {
            mRecordListener.onRecordEnd(mRecordPath);
        }
        if (mAudioCallBack != null) {
            // Length is wall-clock time since start in truncated whole seconds, so 2.9 s reports
            // 2, and time spent paused is counted too.
            mAudioCallBack.onComplete((int) ((System.currentTimeMillis() - mRecordStart) / 1000));
        }
    }

    public void cancelRecord() {
        release();
        if (mRecordPath != null) {
            new File(mRecordPath).delete();
        }
    }

    private void release() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        // Even with mCurUrl null this stops any player, since stop treats a null path as a match.
        stop(mCurUrl);
        mCurUrl = path;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(listener);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("AudioManagers", "play " + e);
        }
    }

    public void pause(String path) {
        // Requests for any other path are ignored, so a stale row cannot pause the recording now
        // playing.
        if (mPlayer != null && path != null && path.equals(mCurUrl)) {
            mPlayer.pause();
        }
    }

    public void resume(String path) {
        if (mPlayer != null && path != null && path.equals(mCurUrl)) {
            mPlayer.start();
        }
    }

    public void stop(String path) {
        if (mPlayer != null && (path == null || path.equals(mCurUrl))) {
            try {
                mPlayer.stop();
            } catch (RuntimeException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
            mCurUrl = null;
        }
    }
}
