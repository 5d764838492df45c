/*
 * RxJava observer for a user's identity status. It replies to the page's JavaScript callback with
 * a JSON object holding identifyState, idNumber and name. When the status is null or the stream
 * fails, it replies with an empty JSON array "[]".
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.protocol.baaslogin.LZUserStatus;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

class IdentifyStatusObserver extends DisposableObserver<LZUserStatus> {

    final SchemaController schemaController;
    final String callbackId;

    IdentifyStatusObserver(SchemaController schemaController, String callbackId) {
        this.schemaController = schemaController;
        this.callbackId = callbackId;
    }

    @Override
    public void onNext(LZUserStatus lzUserStatus) {
        // A null status and an error both produce the same "[]" reply, so the page cannot tell
        // them apart.
        if (lzUserStatus != null) {
            Map<String, Object> results = new HashMap<>();
            results.put("identifyState", lzUserStatus.getRealStatus());
            results.put("idNumber", lzUserStatus.getIdNumber());
            results.put("name", lzUserStatus.getIdNumberName());
            ResponeUtil.callJsNew(schemaController.mWebview, callbackId, CommonUtils.toJson(results));
        } else {
            ResponeUtil.callJsNew(schemaController.mWebview, callbackId, "[]");
        }
    }

    @Override
    public void onError(Throwable e) {
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, "[]");
    }

    @Override
    public void onComplete() {

    }
}
