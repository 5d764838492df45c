/*
 * Receives a recording's progress duration, errors with a type and exception, and state changes.
 */
package com.belrebex.core.utils.audio;

/**
 * 录音进度、错误和状态
 */
public interface OnRecordListener {

    void onRecordProgressListener(int duration);

    void onRecordErrorListener(int errorType, Exception e);

    void onRecordStateListener(int state);
}
