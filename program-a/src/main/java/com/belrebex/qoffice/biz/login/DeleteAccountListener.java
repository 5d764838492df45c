/*
 * On confirm it shows a progress dialog and calls cancelUser with the activity's phone number and
 * the stored code. The subscription goes into the activity's mCompositeSubscription. Success hides
 * the dialog and calls handleSuccess; failure hides it and shows the server's message.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Confirmation of the account deletion: cancels the user with the SMS code, then ends the session.
 */
class DeleteAccountListener implements CommonDialog.onConfirmListener {
    final InputCodeActivity activity;
    /**
     * The SMS code as entered when the dialog was built.
     */
    final String code;

    DeleteAccountListener(InputCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        activity.showProgressDialog();
        activity.mCompositeSubscription.add(activity.mLoginManager.cancelUser(activity.mPhoneNumber, code)
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        activity.hideProgressDialog();
                        activity.handleSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressDialog();
                        // errorCode is named apart from the field code, which holds the SMS code.
                        ErrorCodeUtil.handleCommon(e, (errorCode, errorMsg) -> activity.showToast(errorMsg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
