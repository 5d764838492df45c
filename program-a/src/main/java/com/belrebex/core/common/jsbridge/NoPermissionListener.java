/*
 * Receives the outcome of the missing-permission prompt. Any dismissal of the dialog is routed to
 * onCancle, so implementers only supply onCancle and onSure.
 */
package com.belrebex.core.common.jsbridge;

import android.content.DialogInterface;

/**
 * 缺少权限提示框关闭时的回调（AppCommonUtils.handleNoPermision）：关闭即为未去开启
 */
public interface NoPermissionListener extends DialogInterface.OnDismissListener {

    void onCancle();

    void onSure();

    @Override
    default void onDismiss(DialogInterface dialog) {
        // Because this default runs on every dismissal, an implementation of onCancle must
        // tolerate being called whenever the dialog closes.
        onCancle();
    }
}
