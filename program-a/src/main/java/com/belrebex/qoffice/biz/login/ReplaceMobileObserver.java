package com.belrebex.qoffice.biz.login;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * The new phone number is set: the session of the old one ends and the login screen opens.
 */
class ReplaceMobileObserver extends DisposableObserver<Object> {
    final InputCodeActivity activity;

    ReplaceMobileObserver(InputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object result) {
        activity.hideProgressDialog();
        activity.handleSuccess();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgressDialog();
        ErrorCodeUtil.handleCommon(e, (code, errorMsg) -> activity.showToast(errorMsg));
    }

    @Override
    public void onComplete() {
    }
}
