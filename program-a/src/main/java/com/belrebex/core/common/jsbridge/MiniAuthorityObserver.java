/*
 * RxJava observer that receives whether the mini app appId is already authorized. If it is, onAuth
 * and simpleListener.success run at once. If it is not, MiniAuthorityActivity asks the user, and
 * either runs the same success steps or sends a refusal JSON to the page's callback.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.SimpleListener;
import com.belrebex.component.util.Jsons;
import com.belrebex.qoffice.biz.setting.activity.MiniAuthorityActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

class MiniAuthorityObserver extends DisposableObserver<Boolean> {

    final SchemaController schemaController;
    final int appId;
    final Callback onAuth;
    final SimpleListener simpleListener;
    final String callbackId;

    MiniAuthorityObserver(SchemaController schemaController, int appId, final Callback onAuth, SimpleListener simpleListener, String callbackId) {
        this.schemaController = schemaController;
        this.appId = appId;
        this.onAuth = onAuth;
        this.simpleListener = simpleListener;
        this.callbackId = callbackId;
    }

    @Override
    public void onNext(Boolean aBoolean) {
        if (!aBoolean) {
            // The first lambda runs when the user grants access and the second when the user
            // declines. Only the decline path replies to JavaScript.
            MiniAuthorityActivity.startActivity(schemaController.mContext, appId, () -> {
                if (onAuth != null) {
                    onAuth.call();
                }
                if (simpleListener != null) {
                    simpleListener.success();
                }
            }, () -> {
                Map<String, String>
                        resultMap = new HashMap<>();
                // The refusal reply is a JSON object with string fields code and message.
                resultMap.put("code", "404");
                resultMap.put("message", "用户拒绝授权");
                ResponeUtil.callJsNew(schemaController.mWebview, callbackId, Jsons.toJson(resultMap));
            });
        } else {
            // Each callback is optional. A null one is skipped and the other still runs.
            if (onAuth != null) {
                onAuth.call();
            }
            if (simpleListener != null) {
                simpleListener.success();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // A stream error only calls fail on simpleListener; no reply is sent to the page.
        if (simpleListener != null) {
            simpleListener.fail();
        }
    }

    @Override
    public void onComplete() {

    }
}
