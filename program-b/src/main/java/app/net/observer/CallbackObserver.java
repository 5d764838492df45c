/*
 * Forwards BaseObserver outcomes to a callback object, sending success to onResponse and failure
 * to onFailure. A null callback drops both.
 */
package app.net.observer;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

public class CallbackObserver<T> extends BaseObserver<T> {
    public ResponseCallback<T> callback;

    public CallbackObserver(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void handleFailure(int code, String message, JsonObject data) {
        if (callback != null) {
            // The callback receives the same code, message and JSON data that BaseObserver
            // produced.
            callback.onFailure(code, message, data);
        }
    }

    @Override
    public void handleSuccess(T data) {
        if (callback != null) {
            callback.onResponse(data);
        }
    }
}
