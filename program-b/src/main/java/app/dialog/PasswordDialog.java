/*
 * Builds a single-action dialog through a Builder whose setters store values and return the
 * builder for chaining. create() inflates frm_password_dialog, fills or hides the title, message
 * and confirm text, sets the icon, attaches a dismiss-then-notify click handler and sets the
 * window width. The confirm listener is read when clicked, while every other setting is read once
 * inside create().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import app.common.util.ScreenUtils;

/**
 * Single-action dialog with an icon, a title, a message and one confirm text, built through
 * Builder.create().
 */
public class PasswordDialog extends Dialog {
    /**
     * create() passes a fixed style here; direct construction gives a dialog with none of the
     * Builder's content.
     */
    public PasswordDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        public Context context;
        /**
         * Null or empty values hide their views in create(), since TextUtils.isEmpty treats both
         * alike.
         */
        public String title, message, confirmText;
        public int iconRes = 0;
        public boolean cancelable = true;
        public DialogInterface.OnClickListener confirmListener;
        /**
         * No setter fills this field in the Builder; it takes effect only when assigned directly,
         * since the field is public.
         */
        public DialogInterface.OnDismissListener dismissListener;

        /**
         * The context is not null-checked; create() passes it to LayoutInflater.from, which needs
         * a non-null context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are replaced together; a null listener still leaves a confirm text
         * that dismisses.
         */
        public Builder setConfirmButton(String confirmText, DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }

        /**
         * Zero, the default, keeps whatever image the layout sets on the icon view.
         */
        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PasswordDialog create() {
            final PasswordDialog dialog = new PasswordDialog(context, R.style.epoint_dialog);
            // Inflated with no parent; addContentView then supplies MATCH_PARENT width and
            // WRAP_CONTENT height params.
            View frm = LayoutInflater.from(context).inflate(R.layout.frm_password_dialog, null);
            TextView tvTitle = (TextView) frm.findViewById(R.id.tv_title);
            TextView tvMessage = (TextView) frm.findViewById(R.id.tv_message);
            TextView tvConfirm = (TextView) frm.findViewById(R.id.tv_confirm);
            ImageView imgIcon = (ImageView) frm.findViewById(R.id.iv_password);
            dialog.addContentView(frm, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // False stops the back key and outside touches from closing the dialog.
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (iconRes != 0) {
                imgIcon.setImageResource(iconRes);
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            // An empty confirm text hides the only action. Back or outside-touch then only works
            // while cancelable is true.
            if (!TextUtils.isEmpty(confirmText)) {
                tvConfirm.setText(confirmText);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Dismiss comes first, and the listener gets BUTTON_POSITIVE.
                        dialog.dismiss();
                        if (null != confirmListener) {
                            confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                tvConfirm.setVisibility(View.GONE);
            }
            // frm is already attached by addContentView; setContentView clears the content area
            // before adding it again, so frm is attached only once.
            dialog.setContentView(frm);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width is 80% of screen width. No height cap applies here, unlike the other two
                // dialogs.
                lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                dialogWindow.setAttributes(lp);
            }
            // The caller must still call show() on the returned dialog.
            return dialog;
        }

        public Builder setTitle(String titleText) {
            this.title = titleText;
            return this;
        }
    }
}
