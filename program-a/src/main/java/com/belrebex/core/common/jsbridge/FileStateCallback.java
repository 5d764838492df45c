/*
 * Callback for a file operation that reports its outcome to the page. It sends JSON containing
 * state and filePath to the JavaScript callback: state 1 on success and state 0 on failure, with
 * the same path either way.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class FileStateCallback implements ApiCallback<String> {

    final SchemaController schemaController;
    final String path;
    final String callbackId;

    FileStateCallback(SchemaController schemaController, String path, String callbackId) {
        this.schemaController = schemaController;
        this.path = path;
        this.callbackId = callbackId;
    }

    @Override
    public void onDataReceived(String s) {
        // The server response s is not forwarded; only the success flag and the path are.
        Map<String, Object> results = new HashMap<>();
        results.put("state", 1);
        results.put("filePath", path);
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, CommonUtils.toJson(results));
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        Map<String, Object> results = new HashMap<>();
        results.put("state", 0);
        results.put("filePath", path);
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, CommonUtils.toJson(results));
    }

    @Override
    public void onProgress(Object data, int progress) {

    }
}
