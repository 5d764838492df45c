/*
 * Builds a dialog on the shared progress layout and keeps its message TextView, whose visibility
 * follows whether a message is set. show creates, configures and displays one in a single call.
 */
package com.belrebex.base.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * Loading dialog: a spinner with a message under it.
 */
public class MyProgressDialog extends Dialog {

    private TextView mMessageView;

    public MyProgressDialog(Context context) {
        super(context, R.style.base_progress_dialog);
        setContentView(R.layout.base_dialog_progress);
        mMessageView = findViewById(R.id.base_progress_message);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        // An empty or null message hides the view, so the dialog shows only the spinner.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // A title is applied only when non-empty, so the dialog's default is left alone otherwise.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touches outside never dismiss it; cancelListener runs only when cancelable lets the back
        // key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
