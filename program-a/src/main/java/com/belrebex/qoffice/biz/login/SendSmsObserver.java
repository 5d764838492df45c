/*
 * Completable observer for the SMS sends of types 4 and 5 in resendCheckCode. Completion is
 * ignored, and an error is shown as a toast on the activity through ErrorCodeUtil.handleCommon.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

class SendSmsObserver extends DisposableCompletableObserver {
    final CodeBaseActivity activity;

    SendSmsObserver(CodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        ErrorCodeUtil.handleCommon(e, (code, errorMsg) -> activity.showToast(errorMsg));
    }

}
