/*
 * Reuses the shared progress layout and hides its message view, so only the spinner shows; show
 * builds, configures and displays one in a single call.
 */
package com.belrebex.base.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belrebex.base.R;

/**
 * Loading dialog shown while a mini app starts: the spinner without a message.
 */
public class MiniAppProgressDialog extends Dialog {

    public MiniAppProgressDialog(Context context) {
        super(context, R.style.base_progress_dialog);
        setContentView(R.layout.base_dialog_progress);
        findViewById(R.id.base_progress_message).setVisibility(View.GONE);
    }

    public static MiniAppProgressDialog show(Context context, boolean cancelable) {
        MiniAppProgressDialog dialog = new MiniAppProgressDialog(context);
        dialog.setCancelable(cancelable);
        // Outside touches never dismiss it; the back key can, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
