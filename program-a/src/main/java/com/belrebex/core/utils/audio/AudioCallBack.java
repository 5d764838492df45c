/*
 * Receives a finished recording's length in whole seconds, or a failure message.
 */
package com.belrebex.core.utils.audio;

/**
 * 录音结果
 */
public interface AudioCallBack {

    void onComplete(int second);

    void onFailure(String message);
}
