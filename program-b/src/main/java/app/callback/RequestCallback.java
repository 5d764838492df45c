/*
 * Single request taking a user name, a password and an access token, and answering with a
 * JsonObject.
 */
package app.callback;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

public interface RequestCallback {
    void requestData(String userName, String userpasswaord, String accessToken, ResponseCallback<JsonObject> callback);
}
