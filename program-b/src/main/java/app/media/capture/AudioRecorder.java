/*
 * Records microphone audio to an AMR file through one shared instance, with a Handler that ends
 * long recordings. startRecording builds a fresh MediaRecorder, writes to the path from
 * getFilePath and schedules a timeout message. The timeout message, or a direct call, runs
 * stopRecording, which grades the take and frees the recorder. The recording, startTime and
 * fileName fields are shared state: getFilePath reads them, so the file name must be fixed before
 * startRecording and left unchanged until stopRecording or release has used it.
 */
package app.media.capture;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.common.file.FileUtils;
import app.common2.StorageDirs;

import java.io.File;
import java.io.IOException;

/**
 * 音频录制类 单例
 *
 */
public class AudioRecorder {

    public static AudioRecorder instance;
    public final int defaultSource = MediaRecorder.AudioSource.MIC;
    public final int defaultFormat = 2;
    public MediaRecorder recorder = null;
    public boolean recording = false;
    public long startTime;
    public int recordedSeconds;
    public int maxDurationSeconds = 300;
    public int minDurationSeconds = 1;
    public String directory;
    public String fileName;
    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRecording();
        }
    };

    public AudioRecorder() {
        directory = StorageDirs.getTempDir();
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 释放资源并删除录音文件
     */
    public void release() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }
        recording = false;
        fileName = "";
        FileUtils.deleteFile(new File(getFilePath()));
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    public int getRecordedSeconds() {
        return recordedSeconds;
    }

    /**
     * 获取本地存放路径
     */
    public String getFilePath() {
        // Builds directory + name + ".amr", taking startTime in milliseconds as the name when
        // fileName is empty; e.g. directory "/tmp", fileName "", startTime 12345 gives
        // "/tmp/12345.amr". Adding the slash writes back into directory, so later calls see the
        // slash already there.
        FileUtils.makeDirs(directory);
        String name;
        if (TextUtils.isEmpty(fileName)) {
            name = String.valueOf(startTime);
        } else {
            name = fileName;
        }
        if (!name.endsWith(".amr")) {
            name = name + ".amr";
        }
        if (!directory.endsWith("/")) {
            directory = directory + "/";
        }
        return directory + name;
    }

    /**
     * 当前是否正在录制音频
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // The flag is set before setup so that a failed prepare below can clear it again.
        recording = true;
        startTime = System.currentTimeMillis();
        if (recorder != null) {
            recorder.reset();
            recorder.release();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(defaultSource);
        // MediaRecorder requires the output format to be set before the encoder, and both before
        // prepare.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(getFilePath());
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            recording = false;
            return;
        }
        recorder.start();
        // Schedules the automatic stop; with the default 300 seconds the message fires after
        // 300000 ms.
        timeoutHandler.sendEmptyMessageDelayed(0, maxDurationSeconds * 1000);
    }

    /**
     * 停止录音，未在录制时删除文件
     * @return 1 成功; 2 录制太短; 0 未在录制
     */
    public int stopRecording() {
        // Cancels any pending timeout first so the handler cannot call back into a recorder this
        // method is about to release.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }
        int result = 1;
        String oldFilePath = getFilePath();
        long endTime = System.currentTimeMillis();
        if (recording) {
            // Grades the take as too short (2) when under minDurationSeconds, e.g. 800 ms against
            // the default 1 s (1000 ms), or when start data or recorder is missing.
            if (endTime - startTime < minDurationSeconds * 1000 || startTime == 0 || recorder == null) {
                result = 2;
            }
            if (recorder != null) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no usable audio was
                    // captured, which is also graded as too short.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result = 2;
                }
                // Whole seconds, truncated: 2500 ms elapsed gives 2.
                recordedSeconds = (int) ((endTime - startTime) / 1000);
            }
        } else {
            // Called while not recording, the file at the current path is discarded and 0 is
            // returned.
            FileUtils.deleteFile(new File(oldFilePath));
            recordedSeconds = 0;
            result = 0;
        }
        recording = false;
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        return result;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setMaxDurationSeconds(int maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public void setMinDurationSeconds(int minDurationSeconds) {
        this.minDurationSeconds = minDurationSeconds;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
