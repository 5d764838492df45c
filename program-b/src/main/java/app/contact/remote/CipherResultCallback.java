/*
 * Second step of the password change chain. It takes the encrypted new password from the
 * encryption action and sends it, together with the oldpwdEncrypt captured earlier, to the
 * edit-password request. That request runs under the default loading transformer and is observed
 * by EncryptedPwdSubmitCallback. If encryption fails, the original caller callback gets code 0, a
 * fixed message and no body.
 */
package app.contact.remote;

import com.google.gson.JsonObject;

import app.address.api.AddressRequests;
import app.core.network.callback.ResponseCallback;
import d.j.g.client.net.LoadingTransformers;
import com.quaralia.core.rxjava.bean.BaseData;
import io.reactivex.Observable;

public class CipherResultCallback implements ResponseCallback<JsonObject> {
    public final PasswordEncryptCallback passwordEncryptCallback;
    public final String oldpwdEncrypt;

    public CipherResultCallback(PasswordEncryptCallback passwordEncryptCallback, String oldpwdEncrypt) {
        this.passwordEncryptCallback = passwordEncryptCallback;
        this.oldpwdEncrypt = oldpwdEncrypt;
    }

    @Override
    public void onResponse(JsonObject jsonObject) {
        // The "result" field holds the ciphertext that the action started by
        // PasswordEncryptCallback produced for newPwd.
        String newpwdEncrypt = jsonObject.get("result").getAsString();
        Observable<BaseData<JsonObject>> submit;
        submit = AddressRequests.editPersonalPasswordV7(oldpwdEncrypt, newpwdEncrypt);
        submit
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new EncryptedPwdSubmitCallback(this));
    }

    @Override
    public void onFailure(int code, String message, JsonObject jsonObject) {
        if (passwordEncryptCallback.callback != null) {
            passwordEncryptCallback.callback.onFailure(0, "密码加密失败", null);
        }
    }
}
