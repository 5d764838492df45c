/*
 * Stands in for an action that could not be resolved, and answers every callback-style call with
 * the code and message it was built with. Calls that carry data fall through to the inherited
 * default, which reports code 0.
 */
package app.component;

import android.content.Context;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

import java.util.Map;

/**
 * 组件内未注册Action
 */

public class ErrorAction extends ComponentAction {

    public int errorCode;
    public String errorMessage;

    public ErrorAction(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if(callback != null) {
            callback.onFailure(errorCode, errorMessage, null);
        }
    }
}
