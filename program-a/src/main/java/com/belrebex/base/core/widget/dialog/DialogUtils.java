/*
 * Static helpers that each create a CommonDialog, fill in its texts, show it at once and return
 * it, so the caller can change or dismiss it later. The variants differ only in which setters run
 * before show(). Only the two that take a title set one.
 */
package com.belrebex.base.core.widget.dialog;

import android.content.Context;

/**
 * Shortcuts that build and show a {@link CommonDialog}.
 */
public class DialogUtils {

    /**
     * A message with only the Confirm button, which just closes the dialog.
     */
    public static CommonDialog showSimpleDialog(Context context, String content) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(content);
        // Hides the Cancel button and its divider; with no confirm listener, Confirm only
        // dismisses the dialog.
        dialog.setNoCancel();
        dialog.show();
        return dialog;
    }

    /**
     * A message with Cancel and Confirm; Confirm calls the listener.
     */
    public static CommonDialog showSimpleDialog(Context context, String content, CommonDialog.onConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setContent(content);
        dialog.show();
        return dialog;
    }

    /**
     * Like the two-argument listener variant, but replaces the Confirm label; Cancel keeps the
     * layout's default text and only dismisses.
     */
    public static CommonDialog showSimpleDialog(Context context, String content, String confirmText,
                                                CommonDialog.onConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.show();
        return dialog;
    }

    /**
     * setTitle(title, content) hides the title or message view when its text is null or empty.
     */
    public static CommonDialog showSimpleDialog(Context context, String title, String content, String confirmText,
                                                CommonDialog.onConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setTitle(title, content);
        dialog.setConfirmText(confirmText);
        dialog.show();
        return dialog;
    }

    /**
     * The only helper that sets a cancel listener, which runs right after the dialog dismisses on
     * Cancel.
     */
    public static CommonDialog showSimpleDialog(Context context, String content, String confirmText,
                                                CommonDialog.onConfirmListener listener, String cancelText,
                                                CommonDialog.OnCancelListener cancelListener) {
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * A title and a message with Cancel and Confirm; Confirm calls the listener.
     */
    public static CommonDialog showSimpleDialog1(Context context, String title, String content,
                                                 CommonDialog.onConfirmListener listener) {
        // Like the titled variant above, but keeps the default Confirm label.
        CommonDialog dialog = new CommonDialog(context, listener);
        dialog.setTitle(title, content);
        dialog.show();
        return dialog;
    }
}
