package com.belrebex.qoffice.biz.login;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Login by SMS code from the code screen: on success the organisations are queried as after any
 * login, on failure the server's message is shown.
 */
class CodeLoginObserver extends DisposableObserver<Boolean> {
    final InputCodeActivity activity;

    CodeLoginObserver(InputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Boolean firstLogin) {
        SharePrefsManager.getCommonInstance().putString("login_account", activity.mPhoneNumber);
        activity.queryOrgList(firstLogin);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgressDialog();
        ErrorCodeUtil.handleLogin(e, (code, errorMsg) -> activity.showToast(errorMsg));
    }

    @Override
    public void onComplete() {
    }
}
