/*
 * Handles the server's operation rate-limit challenge. handleRateLimitResponse reads an error JSON
 * and, for status 429 in password mode, shows a password dialog on the top activity. A non-empty
 * password is sent to the SM2 encryption component. EncryptRequestCallback receives the ciphertext
 * and posts it with validateOperationRateLimit while a loading indicator shows, and
 * PasswordSubmitCallback reports the server's verdict. The caller's callback is carried through
 * each step and gets onResponse(null) on success, or onFailure on empty input, cancel, encryption
 * failure or rejection; every case but cancel also shows a toast.
 */
package app.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.api.SecurityRequests;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.login.dialog.VerifyDialog;
import app.core.network.callback.ResponseCallback;
import app.net.callback.LoadingView;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;

import java.util.HashMap;
import java.util.Map;

/**
 * 限流验证
 */
public class RateLimitValidator {
    /**
     * Lazily created single shared validator; getInstance is synchronized so concurrent first
     * calls build only one.
     */
    public static RateLimitValidator instance;

    public synchronized static RateLimitValidator getInstance() {
        if (instance == null) {
            instance = new RateLimitValidator();
        }

        return instance;
    }

    /**
     * 处理限流验证响应
     */
    public void handleRateLimitResponse(String errorInfo, ResponseCallback<JsonObject> callback) {
        // An empty errorInfo is ignored and callback is not answered.
        if (!TextUtils.isEmpty(errorInfo)) {
            JsonObject object = new JsonParser().parse(errorInfo).getAsJsonObject();
            // The challenge may be wrapped in a customverification object. When present, its
            // fields replace the outer ones, so a wrapped {"httpstatuscode":429,...} and the same
            // fields at top level are handled alike.
            JsonElement dataJe = object.get("customverification");
            if (dataJe != null && dataJe.isJsonObject()) {
                object = dataJe.getAsJsonObject();
            }

            // httpstatuscode, and for status 429 also operationratelimituuid, mode and msgcontext,
            // are read without presence checks, so the JSON must carry them.
            int httpstatuscode = object.get("httpstatuscode").getAsInt();
            if (httpstatuscode == 429) {
                String uuid = object.get("operationratelimituuid").getAsString();
                String mode = object.get("mode").getAsString();
                String tips = object.get("msgcontext").getAsString();
                // An empty server message falls back to the app's default too-many-operations tip.
                if (TextUtils.isEmpty(tips)) {
                    tips = AppContext.getApplication().getBaseContext().getString(R.string.too_many_handle_tip);
                }

                // Only password mode has a dialog; any other mode leaves the callback unanswered.
                if (TextUtils.equals(mode, "password")) {
                    //支持密码验证方式时
                    showPasswordDialog(uuid, mode, tips, callback);
                }
            }
        }
    }

    /**
     * 显示密码对话框
     */
    public void showPasswordDialog(String uuid, String mode, String tips, ResponseCallback<JsonObject> callback) {
        // Without a top activity no dialog is shown and the callback is never answered.
        Activity topActivity = EpointAppManager.getInstance().getTopActivity();
        if (topActivity != null) {
            VerifyDialog.VerifyDialogBuilder builder = new VerifyDialog.VerifyDialogBuilder(topActivity);
            builder.setTitle(com.quaralia.ui.R.string.prompt);
            builder.setMessage(tips);

            builder.setPositiveButton(AppContext.getApplication().getBaseContext().getString(com.quaralia.ui.R.string.confirm), (d, which) -> {
                if (d instanceof VerifyDialog) {
                    VerifyDialog verifyDialog = (VerifyDialog) d;
                    // The password field is looked up inside the dialog by id, so the dialog
                    // layout must contain R.id.et_password.
                    EditText et_after_login_verify_pwd_password = verifyDialog.findViewById(R.id.et_password);
                    String password = et_after_login_verify_pwd_password.getText().toString();
                    // An empty password is reported as a toast and as a failure with the same
                    // text, and ends the flow without contacting the server.
                    if (TextUtils.isEmpty(password)) {
                        String warning = AppContext.getApplication().getBaseContext().getString(R.string.too_many_handle_fail);
                        ToastUtils2.showShortToast(warning);

                        if (callback != null) {
                            callback.onFailure(-1, warning, null);
                        }
                    } else {
                        //sm2加密处理
                        encryptPassword(password, uuid, mode, callback);
                    }
                }
            });

            // Cancelling reports failure with an empty message and no toast.
            builder.setNegativeButton(AppContext.getApplication().getBaseContext().getString(com.quaralia.ui.R.string.cancel), (d, which) -> {
                if (callback != null) {
                    callback.onFailure(-1, "", null);
                }
            });

            builder.create().show();
        }
    }

    /**
     * 密码加密
     */
    public void encryptPassword(String password, String uuid, String mode, ResponseCallback<JsonObject> callback) {
        // The plaintext goes to the encryption component by name, not to the server. The public
        // key from configuration is added only when it is set.
        Map<String, String> params = new HashMap<>();
        params.put("method", "encryptSM2");
        params.put("plaintext", password);

        String publicKey = ConfigStore.instance.getString("sm2-public-key");
        if (!TextUtils.isEmpty(publicKey)) {
            params.put("pubk", publicKey);
        }

        // EncryptRequestCallback keeps uuid and mode so the encrypted result is submitted for the
        // right challenge.
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sm.provider.operation", params, new EncryptRequestCallback(this, uuid, mode, callback));
    }


    /**
     * 加密请求回调
     */
    private class EncryptRequestCallback implements ResponseCallback<JsonObject> {
        /**
         * uuid and mode identify the challenge being answered. callback is the original caller's,
         * which the nested observer reaches through this object.
         */
        private final String uuid;

        private final String mode;

        private final ResponseCallback callback;

        public EncryptRequestCallback(RateLimitValidator rateLimitValidator, String uuid, String mode, ResponseCallback callback) {
            this.uuid = uuid;
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        public void onResponse(JsonObject jsonObject) {
            // The encryption component answers with the ciphertext under result, and that value is
            // the password sent for validation.
            String encryptPassword = jsonObject.get("result").getAsString();
            SecurityRequests.validateOperationRateLimit(uuid, mode, encryptPassword).compose(LoadingTransformers.withLoading(new LoadingView() {
                // The top activity is captured once, when this loading view is created. The loader
                // is shown or hidden only when that activity is a FrmBaseActivity that is not
                // finishing.
                Activity topActivity = EpointAppManager.getInstance().getTopActivity();

                @Override
                public void hideLoading() {
                    if (topActivity != null && !topActivity.isFinishing() && topActivity instanceof FrmBaseActivity) {
                        ((FrmBaseActivity) topActivity).hideLoading();
                    }
                }

                @Override
                public void showLoading() {
                    if (topActivity != null && !topActivity.isFinishing() && topActivity instanceof FrmBaseActivity) {
                        ((FrmBaseActivity) topActivity).showLoading();
                    }
                }
            })).subscribe(new PasswordSubmitCallback(this));
        }

        @Override
        public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
            ToastUtils2.showShortToast(errorInfo);
            if (callback != null) {
                callback.onFailure(errorCode, errorInfo, errorData);
            }
        }

        private class PasswordSubmitCallback extends BaseObserver<Object> {
            private final EncryptRequestCallback encryptCallback;

            public PasswordSubmitCallback(EncryptRequestCallback encryptCallback) {
                this.encryptCallback = encryptCallback;
            }

            @Override
            public void handleFailure(int code, String msg, JsonObject errorData) {
                // The toast falls back to a default failure text when msg is empty, but the
                // callback still receives the original msg.
                String message = msg;
                if (TextUtils.isEmpty(message)) {
                    message = AppContext.getApplication().getBaseContext().getString(R.string.too_many_handle_fail);
                }

                ToastUtils2.showShortToast(message);
                if (encryptCallback.callback != null) {
                    encryptCallback.callback.onFailure(code, msg, errorData);
                }
            }

            @Override
            public void handleSuccess(Object result) {
                ToastUtils2.showShortToast(AppContext.getApplication().getBaseContext().getString(R.string.too_many_handle_success));
                if (encryptCallback.callback != null) {
                    encryptCallback.callback.onResponse(null);
                }
            }
        }
    }
}
