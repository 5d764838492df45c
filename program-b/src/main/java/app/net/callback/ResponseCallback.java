/*
 * Contract for request outcomes, with hooks for start (which receives the Disposable), success
 * data, failure code, message and JSON body, and finish.
 */
package app.net.callback;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public interface ResponseCallback<T> {

    void onResponse(T data);

    void onStart(Disposable disposable);

    void onFailure(int code, String message, JsonObject data);

    void onFinish();
}
