package app.message.api;

import com.google.gson.JsonObject;

import app.common.task.ResultListener;

/**
 * Delivers the getLastMsg reply, or its failure, after the background save ends.
 */
public class SuccessCallback implements ResultListener<JsonObject> {
    public final InfoListCallback infoCallback;
    public final JsonObject info;

    public SuccessCallback(InfoListCallback infoListCallback, JsonObject info) {
        this.infoCallback = infoListCallback;
        this.info = info;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Replies with the server response held since construction, not the worker's result. A
        // null info is routed through checkNotNull.
        if (infoCallback.api.checkNotNull(info, infoCallback.callback)) {
            if (infoCallback.callback != null) {
                infoCallback.callback.onResponse(info);
            }
        }
    }

    @Override
    public void onFailed(Throwable e) {
        // A failed save is reported with code -1 and a fixed message, as MessageAction does.
        if (infoCallback.callback != null) {
            infoCallback.callback.onFailure(-1, "调用失败", null);
        }
    }
}
