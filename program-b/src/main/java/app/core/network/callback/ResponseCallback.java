/*
 * Callback contract giving either a parsed result or a failure with code, message and JSON
 * details.
 */
package app.core.network.callback;

import com.google.gson.JsonObject;

public interface ResponseCallback<T> {

    void onResponse(T result);

    void onFailure(int code, String error, JsonObject result);
}
