package com.belrebex.qoffice.biz.login;

import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Observer for the password reset. On success it logs in using the activity's phone number as the
 * account.
 */
class RegisterActivity$5 extends DisposableCompletableObserver {
    final RegisterActivity activity;
    final String newPwd;

    RegisterActivity$5(final RegisterActivity activity, final String newPwd) {
        super();
        this.activity = activity;
        this.newPwd = newPwd;
    }

    @Override
    public void onComplete() {
        this.activity.handleSuccess(this.activity.mPhoneNumber, this.newPwd);
    }

    @Override
    public void onError(final Throwable t) {
        this.activity.hideProgressDialog();
        ErrorCodeUtil.handleLogin(t, (errorCode, errorMsg) -> {
            ToastUtil.show(this.activity, errorMsg);
        });
    }
}
