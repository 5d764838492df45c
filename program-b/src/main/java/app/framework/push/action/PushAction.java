/*
 * Push component action, dispatched on the method parameter: registerPush registers,
 * unRegisterPush unregisters, and anything else answers with dataError.
 */
package app.framework.push.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.component.ComponentAction;
import app.core.network.callback.ResponseCallback;
import app.push.PushManager2;

import java.util.Map;

/**
 * 推送组件的 operation 接口：registerPush 注册推送，unRegisterPush 取消注册（issqueezed=1 被顶下线时只清状态）
 */
public class PushAction extends ComponentAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // Null params give a null method, which falls through to dataError.
        String method = params == null ? null : params.get("method");
        if (TextUtils.equals("registerPush", method)) {
            PushManager2.getInstance().register(callback);
        } else if (TextUtils.equals("unRegisterPush", method)) {
            // params is non-null on this branch. Only issqueezed "1" counts as squeezed; a missing
            // value counts as false.
            PushManager2.getInstance().unregister(callback, TextUtils.equals("1", params.get("issqueezed")));
        } else {
            dataError(callback);
        }
    }
}
