/*
 * Builds and shows a dialog with a message and a single positive button, for use from any
 * activity.
 */
package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 只有一个按钮的提示框
 */
public class DialogUtil {

    /**
     * Returns a dialog that is already showing. Passing a null listener still lets the button
     * close it, because AlertDialog buttons dismiss the dialog by default.
     */
    public static AlertDialog showAlertDialog(Activity activity, String button, DialogInterface.OnClickListener listener, String message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }
}
