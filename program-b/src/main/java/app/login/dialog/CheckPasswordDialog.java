/*
 * Password confirmation dialog made by a shared builder. create() reads the current login id,
 * inflates and wires the layout, and sizes the window. On confirm, the typed password goes to
 * encryptPassword, which asks a named component action to encrypt it and sends the result to
 * MobileApi.changePassword. On success the dialog closes and the positive listener is called. The
 * builder is one process-wide instance, so its context, title, listener, views and verified flag
 * are shared by every dialog it creates. setContext must come before setPositiveButton and create.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.api.MobileApi;
import app.core.network.callback.ResponseCallback;
import d.j.g.client.net.LoadingTransformers;
import app.net.observer.BaseObserver;
import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.service2.ServiceLocator;
import app.component.manager.ComponentManager;
import app.common.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验密码弹窗
 */
public class CheckPasswordDialog extends Dialog {

    /**
     * 构造
     *
     * @param context 上下文
     */
    public CheckPasswordDialog(Context context) {
        super(context);
    }

    /**
     * 建造者
     */
    public static class CheckPasswordDialogBuilder {

        // 标题
        public String title;
        // 密码输入框
        public EditText passwordInput;
        // 确定按钮文字
        public String confirmText;
        // 确认事件
        public DialogInterface.OnClickListener positiveListener;
        // 用户名
        public String loginId;
        // 是否正确输入了密码
        public boolean verified;


        /**
         * These four views are reassigned by every create(), so they always point at the most
         * recently built dialog.
         */
        public TextView messageView;
        public TextView titleView;
        public Button confirmButton;
        public Button cancelButton;
        public static CheckPasswordDialogBuilder instance = null;

        // 上下文
        public Context context;

        /**
         * Synchronised so that concurrent first calls cannot each create a builder. Every caller
         * gets the same instance and its leftover field values.
         */
        public synchronized static CheckPasswordDialogBuilder getInstance() {
            if (instance == null) {
                instance = new CheckPasswordDialogBuilder();
            }
            return instance;
        }

        /**
         * 设置上下文
         *
         * @param context 上下文
         * @return 建造者
         */
        public CheckPasswordDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title 标题
         * @return 建造者
         */
        public CheckPasswordDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置确认按钮
         *
         * @param text     配置
         * @param listener 事件
         * @return 建造者
         */
        public CheckPasswordDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // Null or empty text falls back to the confirm string read through context, so context
            // must already be set here.
            if (TextUtils.isEmpty(text)) {
                confirmText = context.getString(R.string.confirm);
            } else {
                confirmText = text;
            }
            // The listener is called without a null check after a successful check, so a non-null
            // listener must be passed.
            positiveListener = listener;
            return this;
        }

        /**
         * 创建弹窗
         *
         * @return 弹窗
         */
        public CheckPasswordDialog create() {
            // Read on every create(), so the message always names the currently stored user.
            loginId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
            final CheckPasswordDialog dialog = new CheckPasswordDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.wpl_check_password_dialog, null);
            LinearLayout llContent = layout.findViewById(R.id.ll_content);
            // Android requires window features to be requested before any content is added, hence
            // this comes before addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            titleView = layout.findViewById(R.id.tv_title);
            messageView = layout.findViewById(R.id.tv_message);
            passwordInput = layout.findViewById(R.id.et_password);
            // Masks the typed characters.
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The login id fills the format placeholder in the prompt string.
            String messageText = String.format(context.getString(R.string.wpl_security_psw_input), loginId);
            titleView.setText(title);
            messageView.setText(messageText);
            cancelButton = layout.findViewById(R.id.btn_negative_custom_dialog);
            confirmButton = layout.findViewById(R.id.btn_positive_custom_dialog);
            cancelButton.setText(R.string.cancel);
            confirmButton.setText(confirmText);

            //设置弹窗背景透明
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Back presses and outside taps do not close the dialog. Only the two buttons do.
            dialog.setCancelable(false);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the flag so a success from an earlier dialog does not carry over.
                    verified = false;
                    dialog.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = passwordInput.getText().toString();
                    // Empty input only shows the hint toast. No request is made and the dialog
                    // stays open.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils2.showShortToast(context.getString(R.string.login_hint_pwd));
                    } else {
                        // 加密
                        encryptPassword(context, password, new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject data) {
                                // verified records the successful check; callers are also
                                // notified through positiveListener.
                                verified = true;
                                dialog.dismiss();
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                                // On failure the dialog stays open for another try, and verified
                                // keeps its previous value.
                                ToastUtils2.showShortToast(context.getString(R.string.wpl_warn_psw_verification_failed));
                            }
                        });
                    }
                }
            });
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // 80% of the screen width, for example 1080 px gives 864 px.
                lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                dialogWindow.setAttributes(lp);
                // Waits for the first layout pass so the real content height is known.
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the resize below runs only once and
                        // does not re-trigger on the layout it causes.
                        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int contentHeight = layout.getHeight() + ScreenUtils.getStatusBarHeight(context);
                        // Example: on a 2000 px screen the threshold is 1800. Content of 1750 plus
                        // a 60 px status bar gives 1810, so the content area is fixed at 1500 px.
                        if (contentHeight >= ScreenUtils.getScreenHeight(context) * 0.9) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                            layoutParams.height = (int) (ScreenUtils.getScreenHeight(context) * 0.75);
                            llContent.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
            return dialog;
        }
    }

    /**
     * 加密密码
     *
     * @param context  上下文
     * @param password 密码
     * @param callback 回调
     */
    public static void encryptPassword(final Context context, String password, final ResponseCallback<JsonObject> callback) {
        // Encryption and password submission run as two asynchronous steps. The callback hears
        // either the server's reply or a failure from either step.
        Map<String, String> map = new HashMap<>();
        map.put("method", "encryptSM2");
        map.put("plaintext", password);

        // The public key is optional. When the config has none, the action is called without
        // "pubk".
        String publicKey = ConfigStore.INSTANCE.getString("sm2-public-key");
        if (!TextUtils.isEmpty(publicKey)) {
            map.put("pubk", publicKey);
        }
        ComponentManager.getInstance().callActionByName(context, "sm.provider.operation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The encrypted text is read from the "result" field of the action's reply and
                // sent as the change-password request.
                MobileApi.changePassword(data.get("result").getAsString())
                        .compose(LoadingTransformers.defaultTransformer())
                        .subscribe(new BaseObserver<JsonObject>() {
                            @Override
                            public void handleFailure(int code, String msg, JsonObject jsonObject) {
                                if (callback != null) {
                                    callback.onFailure(code, msg, jsonObject);
                                }
                            }

                            @Override
                            public void handleSuccess(JsonObject data) {
                                if (data == null) {
                                    // A null success body is treated as a failure with code -1 and
                                    // the data-error message.
                                    handleFailure(-1, context.getString(R.string.data_error), data);
                                } else {
                                    if (callback != null) {
                                        callback.onResponse(data);
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                // Any encryption failure is reported with code 0 and the fixed encryption-failed
                // message. The provider's own code and message are not passed on.
                callback.onFailure(0, context.getString(R.string.wpl_warn_encryption_failed_psw), null);
            }
        });
    }
}
