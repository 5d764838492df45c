package app.core.network.client.callback;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

/**
 * The stages of one request as an observer sees them: started (with its subscription), answered,
 * failed (code, message and the error body as JSON), finished.
 */
public interface RequestCallback<T> {

    void onStart(Disposable d);

    void onResponse(T result);

    void onFailure(int code, String message, JsonObject result);

    void onFinish();
}
