/*
 * Error handler for a select-person request: it hides the activity's loading indicator, then lets
 * ErrorCodeUtil map the admin error and toasts the resulting message.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.functions.Consumer;

class AdminErrorConsumer implements Consumer<Throwable> {

    final SelectPersonActivity activity;

    AdminErrorConsumer(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.hideLoading();
        ErrorCodeUtil.handleAdminError(throwable, (code, msg) -> activity.toast(msg));
    }
}
