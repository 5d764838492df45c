package com.belrebex.router.service;

import android.content.Context;

import io.reactivex.Completable;

/**
 * The service phone module, looked up under the key "businesscall".
 */
public interface BusinessCallService {

    /**
     * Picks a person and calls them.
     */
    void startChoseAndCall2PhoneUtils(Context context);

    void startOrderPhoneListActivity(Context context);

    /**
     * Stores a call made outside the module in the call records.
     */
    Completable addNormalCallRecord(String phone, String name, String uid);
}
