/*
 * Answers the mini-app page that asked for a user's identity status, once per status the lookup
 * emits. The observer holds the controller, whose WebView receives the reply, and the callback id
 * that routes the reply back to the caller. A non-null status becomes a JSON object with the keys
 * identifyState, idNumber and name, sent through ResponeUtil.callMiniJsNew.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.protocol.baaslogin.LZUserStatus;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

class IdentifyStatusObserver extends DisposableObserver<LZUserStatus> {
    final String callbackId;
    final MiniController controller;

    IdentifyStatusObserver(MiniController controller, String callbackId) {
        this.controller = controller;
        this.callbackId = callbackId;
    }

    /**
     * Identity fields are sent only when a status arrives; a null status and an error both answer
     * with an empty array.
     */
    public void onNext(LZUserStatus status) {
        if (status != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("identifyState", status.getRealStatus());
            hashMap.put("idNumber", status.getIdNumber());
            hashMap.put("name", status.getIdNumberName());
            ResponeUtil.callMiniJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(hashMap));
            return;
        }
        ResponeUtil.callMiniJsNew(this.controller.mWebview, this.callbackId, "[]");
    }

    public void onError(Throwable e) {
        ResponeUtil.callMiniJsNew(this.controller.mWebview, this.callbackId, "[]");
    }

    /**
     * Completion sends nothing, so the page hears back only from onNext or onError.
     */
    public void onComplete() {
    }
}
