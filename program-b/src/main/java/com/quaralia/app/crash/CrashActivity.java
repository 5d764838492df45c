/*
 * Screen shown after a crash. onCreate sets an empty transparent layout, builds a report from the
 * app version, the current date, device info and the stack trace passed in the "extra_errors"
 * intent extra, then shows a dialog. The link button reopens the dialog from the same builder with
 * the full report as its message. The positive button shows a toast and finishes the activity, and
 * the negative button only finishes it. buildErrorInfo runs before showErrorDialog, so errorInfo
 * is already set when the link button is pressed.
 */
package com.quaralia.app.crash;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.quaralia.app.R;

import app.common2.AppUtils;
import app.common2.DateUtils;
import app.common2.ToastUtils2;
import app.common.util.ScreenUtils;
import app.ui.dialog.MessageDialog;

public final class CrashActivity extends Activity {

    public String errorInfo;
    public MessageDialog.Builder dialogBuilder;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initLayout();
        buildErrorInfo();
        showErrorDialog();

    }

    public void initLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        // The layout is empty and transparent, so this activity draws nothing behind the dialog.
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout);
    }

    public void buildErrorInfo() {
        // If the extra is missing, getStringExtra returns null and the concatenation appends the
        // text "null".
        this.errorInfo =
                "Build version: " + AppUtils.getVersionName(this) + " \n"
                        + "Current date: " + DateUtils.now() + " \n"
                        + "Device: " + ScreenUtils.getDeviceInfo() + " \n \n"
                        + "Stack trace:  \n"
                        + this.getIntent().getStringExtra("extra_errors");
    }

    public void showErrorDialog() {
        dialogBuilder = new MessageDialog.Builder(this);
        // error_title is a format string that takes the app name.
        this.dialogBuilder.setTitle(String.format(getString(R.string.error_title), getString(R.string.app_name)));
        this.dialogBuilder.setMessage(getString(R.string.error_message));

        this.dialogBuilder.setLinkButton(getString(R.string.error_look), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder is reused, so the title and both remaining buttons carry over. Only
                // the link button is set to null and the message replaced before a second dialog
                // is built.
                dialogBuilder.setLinkButton(null, null);
                dialogBuilder.setMessage(errorInfo);
                dialogBuilder.create().show();
            }
        });

        this.dialogBuilder.setPositiveButton(getString(R.string.error_commit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ToastUtils2.showShortToast(getString(R.string.error_toast));
                CrashActivity.this.finish();
            }
        });

        this.dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CrashActivity.this.finish();
            }
        });

        this.dialogBuilder.create().show();
    }

}
