package com.belrebex.qoffice.biz.login;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Resend result for the SMS code types: the countdown already runs, so only errors produce a toast.
 */
class CheckCodeObserver extends DisposableObserver<String> {
    final CodeBaseActivity activity;

    CheckCodeObserver(CodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String msg) {
    }

    @Override
    public void onError(Throwable e) {
        ErrorCodeUtil.handleCommon(e, (code, errorMsg) -> activity.showToast(errorMsg));
    }

    @Override
    public void onComplete() {
    }
}
