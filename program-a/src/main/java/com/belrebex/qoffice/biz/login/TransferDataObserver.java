package com.belrebex.qoffice.biz.login;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * The data moved to the logged-in number: the session ends and the login screen opens.
 */
class TransferDataObserver extends DisposableObserver<Object> {
    final InputCodeActivity activity;

    TransferDataObserver(InputCodeActivity activity) {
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
