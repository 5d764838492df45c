/*
 * Observes the auth-code request that resendCheckCode sends for types 6 and 7. Emitted values and
 * completion are ignored, and an error becomes a toast on the activity through
 * ErrorCodeUtil.handleCommon.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

class AuthCodeObserver extends DisposableObserver<Object> {
    final CodeBaseActivity activity;

    AuthCodeObserver(CodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorCodeUtil.handleCommon(e, (code, errorMsg) -> activity.showToast(errorMsg));

    }

    @Override
    public void onNext(Object aBooleanBaseResult) {

    }
}
