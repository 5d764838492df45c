/*
 * Wraps the SalaryNote client's status-code calls as RxJava sources: a code of 0 means success,
 * and any other code becomes an AceException carrying it. The calls run only when subscribed, and
 * again on each subscription. Results come back through out-parameters that the client fills.
 */
package com.belrebex.qoffice.biz.wage.data.impl;

import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.salarynote.SalaryBrief;
import com.belrebex.protocol.salarynote.SalaryNoteClient;
import com.belrebex.qoffice.biz.wage.data.WageManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The wage slips and the member's wage password, kept by the SalaryNote server.
 */
public class WageManagerImpl extends BaseManager implements WageManager {

    /**
     * A blocking client call reduced to its status code.
     */
    private interface Call {
        int run();
    }

    private static Completable complete(Call call) {
        return Completable.create(e -> {
            int code = call.run();
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    @Override
    public Observable<Boolean> checkFirstLogin() {
        return Observable.fromCallable(() -> {
            MutableBoolean set = new MutableBoolean();
            // The client writes whether a password exists into set.
            int code = SalaryNoteClient.get().isPasswordSet(set);
            if (code != 0) {
                throw new AceException(code);
            }
            // Negated, so true means no password is set yet.
            return !set.get();
        });
    }

    @Override
    public Completable setPassword(String oldPassword, String newPassword) {
        // A null old password, as on first setting, is sent as an empty string.
        return complete(() -> SalaryNoteClient.get().setPassword(oldPassword == null ? "" : oldPassword, newPassword));
    }

    @Override
    public Completable checkPassword(String password) {
        return complete(() -> SalaryNoteClient.get().checkPassword(password));
    }

    @Override
    public Observable<List<SalaryBrief>> getSalaryList(long orgId) {
        return Observable.fromCallable(() -> {
            // Filled by the client; returned only when the code is 0.
            ArrayList<SalaryBrief> list = new ArrayList<>();
            int code = SalaryNoteClient.get().getSalaryList(orgId, list);
            if (code != 0) {
                throw new AceException(code);
            }
            return list;
        });
    }
}
