package com.belrebex.qoffice.biz.wage.data.impl;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.data.WageManager;

import io.reactivex.Observable;

/**
 * The tree holds no salary-note server client; whether the user has set a wage password is kept
 * per user in the preferences.
 */
public class WageManagerImpl extends BaseManager implements WageManager {

    @Override
    public Observable<Boolean> checkFirstLogin() {
        return Observable.fromCallable(() -> SharePrefsManager.getInstance()
                .getInt("wage_password_set" + AccountManager.getInstance().getUserId(), 0) == 0);
    }
}
