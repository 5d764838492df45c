/*
 * Last step of the password change chain. It relays the edit-password outcome to the caller
 * callback held by PasswordEncryptCallback, which it reaches through the CipherResultCallback that
 * created it.
 */
package app.contact.remote;

import com.google.gson.JsonObject;

import app.net.observer.BaseObserver;

public class EncryptedPwdSubmitCallback extends BaseObserver<JsonObject> {
    public final CipherResultCallback cipherResultCallback;

    public EncryptedPwdSubmitCallback(CipherResultCallback cipherResultCallback) {
        this.cipherResultCallback = cipherResultCallback;
    }

    @Override
    public void handleFailure(int i, String s, JsonObject jsonObject) {
        // Unlike the encryption failure path, this passes through the server's message and body
        // and replaces only the code with 0.
        if (cipherResultCallback.passwordEncryptCallback.callback != null) {
            cipherResultCallback.passwordEncryptCallback.callback.onFailure(0, s, jsonObject);
        }
    }

    @Override
    public void handleSuccess(JsonObject jsonObject) {
        if (cipherResultCallback.passwordEncryptCallback.callback != null) {
            cipherResultCallback.passwordEncryptCallback.callback.onResponse(jsonObject);
        }
    }
}
