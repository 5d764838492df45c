package com.belrebex.qoffice.biz.login;

import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Observer for the register call. It keeps the account and password so a successful register can
 * log in straight away.
 */
class RegisterActivity$4 extends DisposableCompletableObserver {
    final RegisterActivity activity;
    final String newPwd;
    final String account;

    RegisterActivity$4(final RegisterActivity activity, final String account, final String newPwd) {
        super();
        this.activity = activity;
        this.account = account;
        this.newPwd = newPwd;
    }

    @Override
    public void onComplete() {
        this.activity.handleSuccess(this.account, this.newPwd);
    }

    @Override
    public void onError(final Throwable t) {
        this.activity.hideProgressDialog();
        ErrorCodeUtil.handleLogin(t, (errorCode, errorMsg) -> {
            ToastUtil.show(this.activity, errorMsg);
        });
    }
}
