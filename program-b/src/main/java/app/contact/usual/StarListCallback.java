/*
 * Result callback for the chat-opening component call: a successful response is ignored, and a
 * failure shows its error message as a toast on the fragment.
 */
package app.contact.usual;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

public class StarListCallback implements ResponseCallback<JsonObject> {
    public final CommonContactFragment fragment;

    public StarListCallback(CommonContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JsonObject result) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
        fragment.showToast(errorMsg);
    }
}
