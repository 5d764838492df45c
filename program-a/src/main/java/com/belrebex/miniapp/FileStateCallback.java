/*
 * Reports the outcome of a file operation to the page as a JSON object sent under the stored
 * callback id. Success sends state 1 with the path and file name given at construction; failure
 * sends state 0 with the error code and reason, so the page tells them apart by the state field.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

import java.util.HashMap;

class FileStateCallback implements ApiCallback<String> {
    final String callbackId;
    final String fileName;
    final String path;
    final MiniController controller;

    FileStateCallback(MiniController controller, String path, String fileName, String callbackId) {
        this.controller = controller;
        this.path = path;
        this.fileName = fileName;
        this.callbackId = callbackId;
    }

    public void onDataReceived(String data) {
        HashMap hashMap = new HashMap();
        // The received data is ignored; only the values captured at construction are echoed back.
        hashMap.put("state", Integer.valueOf(1));
        hashMap.put("filePath", this.path);
        hashMap.put("fileName", this.fileName);
        ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(hashMap));
    }

    public void onException(int code, String reason) {
        HashMap hashMap = new HashMap();
        // No path or file name is included on failure, only code and reason.
        hashMap.put("state", Integer.valueOf(0));
        hashMap.put("code", Integer.valueOf(code));
        hashMap.put("reason", reason);
        ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(hashMap));
    }

    public void onProgress(Object progress, int percent) {
    }
}
