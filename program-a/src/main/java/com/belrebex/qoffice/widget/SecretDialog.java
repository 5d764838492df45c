/*
 * A non-cancelable dialog that offers two mode choices and reports the pick to a single
 * OnConfirmListener as 0 or 1. Clicks reach confirm, confirm1 and close through
 * SecretDialog_ViewBinding, which ButterKnife.bind attaches in onCreate.
 */
package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.push.R;

public class SecretDialog extends Dialog {


    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(int type);
    }

    OnConfirmListener onConfirmListener;

    public SecretDialog(Activity activity) {
        super(activity, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Because setCancelable is false, back presses and outside touches don't close the dialog;
        // only the close view, the dialog_bg view or one of the choices does.
        setCancelable(false);
        setContentView(com.belrebex.uban.R.layout.dialog_secret);
        // Binding must follow setContentView so that the views it looks up exist.
        ButterKnife.bind(this);
    }

    @OnClick(com.belrebex.uban.R.id.security1)
    void confirm() {
        // Dismissal happens first, so a choice made with no listener set still closes the dialog
        // but logs no event.
        dismiss();
        if (onConfirmListener != null) {
            DataClick.onEvent(EventConstant.realname_mode_click);
            // 0: real-name mode
            onConfirmListener.onConfirm(0);
        }
    }

    @OnClick(com.belrebex.uban.R.id.security2)
    void confirm1() {
        dismiss();
        if (onConfirmListener != null) {
            DataClick.onEvent(EventConstant.anonymous_mode_click);
            // 1: anonymous mode
            onConfirmListener.onConfirm(1);
        }
    }

    @OnClick({R.id.close, R.id.dialog_bg})
    void close() {
        dismiss();
    }
}
