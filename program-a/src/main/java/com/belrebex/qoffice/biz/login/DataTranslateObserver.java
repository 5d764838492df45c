/*
 * On success it hides the progress dialog, runs the activity's handleSuccess and finishes the
 * screen. On failure it hides the dialog and shows the server's message as a toast.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * The data moved to the new number: the session ends and the screen closes.
 */
class DataTranslateObserver extends DisposableObserver<Object> {
    final DataTranslateActivity activity;

    DataTranslateObserver(DataTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object result) {
        // The progress dialog is hidden first on both paths; the result value itself is ignored.
        activity.hideProgressDialog();
        activity.handleSuccess();
        activity.finish();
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
