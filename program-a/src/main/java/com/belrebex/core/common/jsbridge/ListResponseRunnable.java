/*
 * Runnable that hides the progress dialog of a still-running AppBaseActivity, then passes the list
 * object itself to the callJsNew overload, unlike the variant that converts it to a JSON string
 * first.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.AppBaseActivity;

import java.util.List;

class ListResponseRunnable implements Runnable {

    final SchemaController schemaController;
    final String callbackId;
    final List list;

    ListResponseRunnable(SchemaController schemaController, String callbackId, List list) {
        this.schemaController = schemaController;
        this.callbackId = callbackId;
        this.list = list;
    }

    @Override
    public void run() {
        // Only an AppBaseActivity context that is not finished has its dialog hidden.
        if (schemaController.mContext instanceof AppBaseActivity && !((AppBaseActivity) schemaController.mContext).isFinished()) {
            ((AppBaseActivity) schemaController.mContext).hideProgressDialog();
        }
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, list);
    }
}
