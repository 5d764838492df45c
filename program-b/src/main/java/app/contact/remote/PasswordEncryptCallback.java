/*
 * First step of the password change chain. Its response "result" is kept as oldpwdEncrypt, and
 * then the component action "sm.provider.operation" is asked to encrypt newPwd.
 * CipherResultCallback receives that result and submits both values, and
 * EncryptedPwdSubmitCallback reports back. The callback field here is the one every step reports
 * to, and it may be null.
 */
package app.contact.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.common.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public class PasswordEncryptCallback implements ResponseCallback<JsonObject> {
    public final String newPwd;
    public final Context context;
    public final ResponseCallback callback;

    public PasswordEncryptCallback(ContactService service, String newPwd, Context context, ResponseCallback callback) {
        this.newPwd = newPwd;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JsonObject jsonObject) {
        String oldpwdEncrypt = jsonObject.get("result").getAsString();
        Map<String, String> params = new HashMap<>();
        params.put("method", "encryptSM2");
        params.put("plaintext", newPwd);
        String key = ConfigStore.instance.getString("sm2-public-key");
        // The "pubk" parameter is sent only when a non-empty key is configured; otherwise the
        // action gets just the method and the plaintext.
        if (!TextUtils.isEmpty(key)) {
            params.put("pubk", key);
        }
        ComponentManager.getInstance().callActionByName(context, "sm.provider.operation", params, new CipherResultCallback(this, oldpwdEncrypt));
    }

    @Override
    public void onFailure(int code, String message, JsonObject jsonObject) {
        if (callback != null) {
            callback.onFailure(0, "密码加密失败", null);
        }
    }
}
