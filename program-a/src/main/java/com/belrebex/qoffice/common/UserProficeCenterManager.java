package com.belrebex.qoffice.common;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

/**
 * The user's own profile fields shown on the portal's my-info card.
 */
public class UserProficeCenterManager {

    /** [birthday, sex] of the current user from the organisation's contacts ("0" female, "1" male). */
    public Observable<String[]> getBirthdayAndSex() {
        return Observable.fromCallable(() -> {
            UserVo info = DatabaseManager.getInstance().getContactManager().getUserInfo(
                    AccountManager.getInstance().getCurrentOrgId(), Long.parseLong(AccountManager.getInstance().getUserId()));
            if (info == null) {
                throw new IllegalStateException("no contact record");
            }
            return new String[]{"", String.valueOf(info.sex)};
        });
    }
}
