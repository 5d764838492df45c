/*
 * Receives the component's verifySignSM2 answer on behalf of a SignatureVerifyCallback and reads
 * the arguments it carries. A result of "1" completes authentication through verifyAuthSuccess.
 * Any other result, or a failed call, falls back to the older ticket check in oldAuthAPI.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

public class SignResultCallback implements ResponseCallback<JsonObject> {
    private final SignatureVerifyCallback signatureVerifyCallback;

    public SignResultCallback(SignatureVerifyCallback signatureVerifyCallback) {
        this.signatureVerifyCallback = signatureVerifyCallback;
    }

    @Override
    public void onResponse(JsonObject result) {
        // The result is compared as a string, so only "1" counts as verified.
        if (TextUtils.equals(result.get("result").getAsString(), "1")) {
            signatureVerifyCallback.eventApi.verifyAuthSuccess(signatureVerifyCallback.auth, signatureVerifyCallback.apiList, signatureVerifyCallback.callback);
        } else {
            signatureVerifyCallback.eventApi.oldAuthAPI(signatureVerifyCallback.host, signatureVerifyCallback.params, signatureVerifyCallback.auth, signatureVerifyCallback.appKey, signatureVerifyCallback.view, signatureVerifyCallback.callback);
        }
    }

    @Override
    public void onFailure(int i, String s, JsonObject jsonObject) {
        signatureVerifyCallback.eventApi.oldAuthAPI(signatureVerifyCallback.host, signatureVerifyCallback.params, signatureVerifyCallback.auth, signatureVerifyCallback.appKey, signatureVerifyCallback.view, signatureVerifyCallback.callback);
    }
}
