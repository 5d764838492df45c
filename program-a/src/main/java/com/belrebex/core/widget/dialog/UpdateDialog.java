/*
 * Shows an app-upgrade prompt with the change log and, once the user taps upgrade, starts a
 * download and reports its progress in the same dialog. Tapping upgrade makes this dialog
 * FileDownloadUtils' static callback and clears its notify flag; dismissing restores both, so
 * progress reaches the dialog only while it is open. The download fetches either the full package
 * or, when a diff URL exists and the installed package file is present, a diff. The three
 * ApiCallback methods ignore events once the activity is finished or the dialog is no longer
 * showing.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.BackgroundDrawableUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.belrebex.push.R;
import com.belrebex.qoffice.upgrade.FileDownloadUtils;

import java.io.File;

public class UpdateDialog extends Dialog implements ApiCallback {

    private AppBaseActivity mContext;
    private UpgradeVerDetail mUpgradeVerDetail;
    private TextView progressText;
    private View progressLayout;
    private ProgressBar progressBar;
    /**
     * Returns true, swallowing the event, for a Back press with repeat count 0; other keys and
     * repeated Back events fall through.
     */
    private DialogInterface.OnKeyListener keyListener = (DialogInterface dialog, int keyCode, KeyEvent event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;

    public UpdateDialog(AppBaseActivity context, UpgradeVerDetail upgradeVerDetail) {
        super(context, R.style.share_dialog);
        mUpgradeVerDetail = upgradeVerDetail;
        mContext = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.base.R.layout.upgrade_dialog);
        progressLayout = findViewById(com.belrebex.base.R.id.progress_layout);
        progressText = findViewById(com.belrebex.base.R.id.progress_text);
        progressBar = findViewById(com.belrebex.base.R.id.progress_bar);
        TextView upgradeMessage = findViewById(com.belrebex.base.R.id.upgrade_message);
        if (!TextUtils.isEmpty(mUpgradeVerDetail.getChangeLog())) {
            // Turns each literal backslash-n pair into a real line break; an empty or null log
            // leaves the layout's own text.
            upgradeMessage.setText(mUpgradeVerDetail.getChangeLog().replace("\\n", "\n"));
        }
        GradientDrawable background = BackgroundDrawableUtils.getDrawable(getContext(), 0, 0, 4, 4, R.color
                .c_white, -1, -1);
        findViewById(com.belrebex.base.R.id.bg_layout).setBackgroundDrawable(background);
        // update mode 3: forced update, the dialog cannot be closed
        if (mUpgradeVerDetail.getUpdateMode() == 3) {
            // Hiding close, swallowing Back and disabling cancel together leave upgrade as the
            // only way out of the dialog.
            findViewById(R.id.close).setVisibility(View.GONE);
            this.setOnKeyListener(keyListener);
            this.setCancelable(false);
        } else {
            findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    dismiss();
                }
            });
        }
        Button upgredeBtn = findViewById(com.belrebex.base.R.id.upgrade_btn);
        upgredeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                FileDownloadUtils.isNotify = false;
                FileDownloadUtils.callback = UpdateDialog.this;
                downloadApk();
                // The button is hidden so a second download can't be started from it, and the
                // progress layout takes its place.
                upgredeBtn.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
        // Runs on every dismissal, including those triggered by completion or failure, so the
        // static callback doesn't keep pointing at a closed dialog.
        setOnDismissListener(dialog -> {
            FileDownloadUtils.isNotify = true;
            FileDownloadUtils.callback = null;
        });
    }

    public void downloadApk() {
        // A full download is named "com.galsania.yiyang_" plus the version plus ".apk".
        String fileName = "com.galsania.yiyang_" + mUpgradeVerDetail.getAppVersion() + ".apk";
        String downloadUrl = mUpgradeVerDetail.getDownloadUrl();
        // The app name and version are joined with no separator, so a name X and version 2.0 give
        // "X2.0".
        String message = mContext.getResources().getString(sansec.saas.R.string.app_name) + mUpgradeVerDetail.getAppVersion();

        String packageResourcePath = mContext.getPackageResourcePath();
        boolean fullDown = true;
        // A diff is chosen only when the installed package path is non-empty, that file exists and
        // the diff URL is non-empty; otherwise the full URL and file name are kept.
        if (!TextUtils.isEmpty(packageResourcePath) &&
                (new File(packageResourcePath)).exists() &&
                !TextUtils.isEmpty(mUpgradeVerDetail.getDiffUrl())) {
            fullDown = false;
            downloadUrl = mUpgradeVerDetail.getDiffUrl();
            fileName = "com.galsania.yiyang_1.2.1_" + mUpgradeVerDetail.getAppVersion();
        }
        // The downloader receives 1 for a full download and 2 for a diff.
        int type = fullDown ? 1 : 2;
        FileDownloadUtils.downloadApk(mContext, downloadUrl, fileName, message, type);
    }

    @Override
    public void onDataReceived(Object o) {
        if (mContext == null || mContext.isFinished() || !isShowing()) {
            return;
        }
        // Shows 100% and then closes; the dismiss listener then unregisters the callback.
        progressText.setText("100%");
        dismiss();
    }

    @Override
    public void onProgress(Object o, final int progress) {
        if (mContext == null || mContext.isFinished() || !isShowing()) {
            return;
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
        Handlers.postMain(() -> {
            // Centers the percentage text over the filled end of the bar, then clamps it inside
            // the bar. With a 400 px bar and 40 px text, progress 50 gives 400*50/100 - 20 = 180.
            // Progress 2 gives -12, clamped to 0, and progress 100 gives 380, clamped to 400 - 40
            // = 360.
            int textWidth = progressBar.getMeasuredWidth() * progress / 100 - progressText.getMeasuredWidth() / 2;
            if (textWidth < 0) {
                textWidth = 0;
            }
            if (textWidth > progressBar.getMeasuredWidth() - progressText.getMeasuredWidth()) {
                textWidth = progressBar.getMeasuredWidth() - progressText.getMeasuredWidth();
            }
            LogUtil.e("onProgress", "download onProgress: progress = " + progress + ", total = " + progressBar.getMeasuredWidth() + ", text = " + progressText.getMeasuredWidth() + ", marginLeft = " + textWidth);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressText.getLayoutParams();
            layoutParams.leftMargin = textWidth;
            // leftMargin is changed on the existing params object, so requestLayout is needed for
            // the new margin to take effect.
            progressText.requestLayout();
        });
    }

    @Override
    public void onException(int errCode, String errMsg) {
        if (mContext == null || mContext.isFinished() || !isShowing()) {
            return;
        }
        // A failed download just closes the dialog; no error is shown here.
        dismiss();
    }
}
