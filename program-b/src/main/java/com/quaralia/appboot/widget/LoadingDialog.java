/*
 * Builds a dialog that shows a spinner and an optional line of text. Builder collects the message
 * and two cancel flags, both true by default. create lays out a centred vertical LinearLayout in
 * code and applies the flags to the new dialog.
 */
package com.quaralia.appboot.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 启动检查页的加载框：转圈和一行提示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            // 24 dp becomes pixels: a density of 2.0 gives 48, and 1.5 gives 36; the cast drops
            // any fraction.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            content.addView(new ProgressBar(context));
            // A null message leaves only the spinner, while an empty string still adds an empty
            // TextView.
            if (message != null) {
                TextView text = new TextView(context);
                text.setText(message);
                content.addView(text);
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, so the dialog
            // stays non-cancelable only when both flags are false.
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
