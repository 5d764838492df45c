package com.belrebex.base.core.utils;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.CommonDialog;

/**
 * One-line confirmation dialogs.
 */
public class ShowDialogUtil {

    /** A message with only an OK button that closes it. */
    public static CommonDialog showDialog(Context context, String message) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(message);
        dialog.setNoCancel();
        dialog.show();
        return dialog;
    }

    /** A message with Cancel and OK; OK runs the listener. */
    public static CommonDialog showDialog(Context context, String message, CommonDialog.onConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setTitle(message);
        dialog.show();
        return dialog;
    }

    /** A message with only OK, which runs the listener; the dialog cannot be cancelled. */
    public static CommonDialog showNoCancelDialog(Context context, String message, CommonDialog.onConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setTitle(message);
        dialog.setNoCancel();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
