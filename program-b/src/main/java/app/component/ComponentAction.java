/*
 * Defines the unit of work a component exposes. Subclasses must implement the callback-style
 * invoke. The data-carrying, Rx and synchronous variants are optional overrides whose defaults
 * report failure or return null. Helpers let an implementation reject a missing argument through
 * the same callback.
 */
package app.component;

import android.content.Context;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

import io.reactivex.Observable;

import java.util.Map;

public abstract class ComponentAction {

    /**
     * This is the required entry point, and it delivers both results and errors through the
     * callback rather than a return value.
     */
    public abstract void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback);

    /**
     * This is the default for calls that carry a data object: it reports failure code 0 instead of
     * running, so a component that accepts data must override it.
     */
    public void invoke(Context context, Map<String, String> params, Object data, ResponseCallback<JsonObject> callback) {
        if (callback != null) {
            callback.onFailure(0, "该方法未被组件实现", null);
        }
    }


     public Observable<JsonObject> rxInvoke(Context context, Map<String, String> params) {
        return null;
    }

    public Observable<JsonObject> rxInvoke(Context context, Map<String, String> params, Object data) {
        return null;
    }

    public JsonObject syncInvoke(Context context, Map<String, String> params) {
        return null;
    }

    public JsonObject syncInvoke(Context context, Map<String, String> params, Object data) {
        return null;
    }

    public boolean checkNotNull(Object obj, ResponseCallback callback) {
        if (obj == null) {
            dataError(callback);
            return false;
        }
        return true;
    }

    public void dataError(ResponseCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "参数错误", null);
        }
    }

    public boolean ejsVaild() {
        return true;
    }

}
