/*
 * Hides the progress dialog of the hosting activity and then passes a list to the page under the
 * stored callback id.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

import java.util.List;

class ListResponseRunnable implements Runnable {
    final List list;
    final String callbackId;
    final MiniController controller;

    ListResponseRunnable(MiniController controller, String callbackId, List list) {
        this.controller = controller;
        this.callbackId = callbackId;
        this.list = list;
    }

    public void run() {
        // The dialog is hidden only when the context is an AppBaseActivity that has not finished;
        // the list is sent in every case.
        if (this.controller.mContext instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) this.controller.mContext;
            if (!appBaseActivity.isFinished()) {
                appBaseActivity.hideProgressDialog();
            }
        }
        // Unlike the JSON replies elsewhere, the list is handed to callMiniJsNew as is, without
        // serializing it here.
        ResponeUtil.callMiniJsNew(this.controller.mWebview, this.callbackId, this.list);
    }
}
