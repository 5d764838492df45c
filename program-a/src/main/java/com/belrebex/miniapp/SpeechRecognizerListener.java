/*
 * Collects speech recognition text into a StringBuilder held by the controller and sends the
 * joined text to the page once the final result arrives. onBeginOfSpeech must run before onResult,
 * because it creates the builder that each result appends to, and each new utterance starts from
 * an empty builder.
 */
package com.belrebex.miniapp;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.miniapp.model.JsonParser;
import com.belrebex.miniapp.model.XFResult;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

class SpeechRecognizerListener implements RecognizerListener {
    final String callbackId;
    final MiniController controller;

    SpeechRecognizerListener(MiniController controller, String callbackId) {
        this.controller = controller;
        this.callbackId = callbackId;
    }

    public void onVolumeChanged(int volume, byte[] data) {
    }

    public void onBeginOfSpeech() {
        Log.d("tag", "@@@@ onBeginOfSpeech");
        this.controller.sb = new StringBuilder();
    }

    public void onEndOfSpeech() {
        Log.d("tag", "@@@@ onEndOfSpeech");
    }

    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // Each result is parsed from the recognizer's JSON into plain text before being appended.
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        Log.d("tag", "@@@@ text:" + text + " isLast:" + isLast);
        this.controller.sb.append(text);
        // Only the last result triggers a reply, so partial results "Hello" then " world" give the
        // page one XFResult holding "Hello world".
        if (isLast) {
            XFResult result = new XFResult(this.controller.sb.toString());
            ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(result));
        }
    }

    /**
     * Errors are logged and the page receives an empty result, so it does not keep waiting.
     */
    public void onError(SpeechError speechError) {
        Log.d("tag", "@@@@ onError " + speechError.getPlainDescription(true));
        // The reply uses the same XFResult shape as a success, so the page sees an error only as
        // empty text.
        ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(new XFResult("")));
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
