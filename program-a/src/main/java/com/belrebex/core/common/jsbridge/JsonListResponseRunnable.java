/*
 * Runnable that hides the progress dialog when the controller's context is a live AppBaseActivity,
 * then serializes the list to a JSON string with Jsons.toJson and passes it to the JavaScript
 * callback.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.util.Jsons;

import java.util.List;

class JsonListResponseRunnable implements Runnable {

    final SchemaController schemaController;
    final String callbackId;
    final List list;

    JsonListResponseRunnable(SchemaController schemaController, String callbackId, List list) {
        this.schemaController = schemaController;
        this.callbackId = callbackId;
        this.list = list;
    }

    @Override
    public void run() {
        // The isFinished check avoids touching the dialog of an activity that is already closing.
        // Any other kind of context skips the dialog step.
        if (schemaController.mContext instanceof AppBaseActivity && !((AppBaseActivity) schemaController.mContext).isFinished()) {
            ((AppBaseActivity) schemaController.mContext).hideProgressDialog();
        }
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, Jsons.toJson(list));
    }
}
