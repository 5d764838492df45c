package com.belrebex.base.core.utils;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.DialogUtils;

/**
 * One-line confirmation dialogs: the message dialogs of {@link DialogUtils}.
 */
public class ShowDialogUtil {

    /** A message with only an OK button that closes it. */
    public static CommonDialog showDialog(Context context, String message) {
        return DialogUtils.showSimpleDialog(context, message);
    }

    /** A message with Cancel and OK; OK runs the listener. */
    public static CommonDialog showDialog(Context context, String message, CommonDialog.onConfirmListener listener) {
        return DialogUtils.showSimpleDialog(context, message, listener);
    }

    /** A message with only OK, which runs the listener; the dialog cannot be cancelled. */
    public static CommonDialog showNoCancelDialog(Context context, String message, CommonDialog.onConfirmListener listener) {
        CommonDialog dialog = DialogUtils.showSimpleDialog(context, message, listener);
        dialog.setNoCancel();
        dialog.setCancelable(false);
        return dialog;
    }
}
