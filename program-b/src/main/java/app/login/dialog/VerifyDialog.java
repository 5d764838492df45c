/*
 * Simple two-button dialog put together by a builder. The builder collects a title, a message, two
 * button labels and their listeners. create() inflates the layout and hides any title, message or
 * button whose text is null or empty. It wires each shown button to dismiss and then call its
 * listener, and sets the window to 80% of the screen width. Each builder is its own object, so
 * builders do not share state.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.app.R;

import app.common.util.ScreenUtils;

public class VerifyDialog extends Dialog {

    /**
     * 构造
     *
     * @param context      上下文
     * @param themeResId   样式
     */
    public VerifyDialog(Context context, int themeResId) {
        // The theme resource id is passed straight to the platform Dialog.
        super(context, themeResId);
    }

    public static class VerifyDialogBuilder {
        public String title;
        public String message;

        public String positiveText;
        public String negativeText;
        /**
         * Defaults to true, so back presses close the dialog unless this field is set to false
         * before create().
         */
        public boolean cancelable = true;

        public final Context context;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Set only by writing the field. When set, it also fires after either button click,
         * because both buttons dismiss the dialog.
         */
        public DialogInterface.OnDismissListener dismissListener;

        public VerifyDialogBuilder(Context context) {
            this.context = context;
        }

        public VerifyDialogBuilder setTitle(final int resId) {
            // Reads the title text from a string resource through the context.
            title = (String) context.getText(resId);
            return this;
        }

        public VerifyDialogBuilder setMessage(final String message) {
            this.message = message;
            return this;
        }

        public VerifyDialogBuilder setNegativeButton(final String text, final DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public VerifyDialogBuilder setPositiveButton(final String text, final DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public VerifyDialog create() {
            VerifyDialog dialog = new VerifyDialog(context, R.style.epoint_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.wpl_verify_dialog, null);
            TextView tvTitle = layout.findViewById(R.id.tv_title);
            // Makes the title look bold by drawing it with fake bold, without changing the
            // typeface.
            tvTitle.getPaint().setFakeBoldText(true);
            TextView tvMessage = layout.findViewById(R.id.tv_message);
            Button btnPositive = layout.findViewById(R.id.btn_positive);
            Button btnNegative = layout.findViewById(R.id.btn_negative);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置是否可以关闭
            dialog.setCancelable(cancelable);
            //设置dismiss事件
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // 设置标题
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                // 不显示标题
                tvTitle.setVisibility(View.GONE);
            }
            // 设置消息
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            // 设置正向按钮
            if (!TextUtils.isEmpty(positiveText)) {
                btnPositive.setText(positiveText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs. With a null listener
                        // the button just closes the dialog.
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                // With no label the positive button is hidden and gets no click handler.
                btnPositive.setVisibility(View.GONE);
            }
            // 设置负向按钮
            if (!TextUtils.isEmpty(negativeText)) {
                btnNegative.setText(negativeText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                // Hidden the same way as the positive button, so a dialog with neither label can
                // only be closed by back or by code.
                btnNegative.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The window is 80% of the screen width, for example 720 px gives 576 px. The
                // height stays as the theme sets it.
                lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                dialogWindow.setAttributes(lp);
            }
            return dialog;
        }

    }
}
