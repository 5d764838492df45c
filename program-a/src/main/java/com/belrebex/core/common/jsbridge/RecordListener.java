/*
 * Recording listener that ignores progress and state events. On a recording error it sends a
 * "startRecord" event with the exception to the web view through ResponeUtil.callJsOnEvent, using
 * code 200.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.core.utils.audio.OnRecordListener;

class RecordListener implements OnRecordListener {

    final SchemaController schemaController;

    RecordListener(SchemaController schemaController) {
        this.schemaController = schemaController;
    }

    @Override
    public void onRecordProgressListener(int duration) {

    }

    @Override
    public void onRecordErrorListener(int errorType, Exception e) {
        ResponeUtil.callJsOnEvent(schemaController.mWebview, 200, "startRecord", e);
    }

    @Override
    public void onRecordStateListener(int state) {

    }
}
