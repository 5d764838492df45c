package app.callback;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

/**
 * Single asynchronous token fetch that reports its result as a JsonObject.
 */
public interface TokenRequest {
    void fetchToken(ResponseCallback<JsonObject> callback);
}
