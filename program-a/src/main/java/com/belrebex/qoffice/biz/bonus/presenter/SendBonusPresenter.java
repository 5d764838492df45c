/*
 * Runs two calls on TrafficBonusClient for the current organisation id from AccountManager and
 * reports the results to SendBonusContract.View. Each call is wrapped in Observable.fromCallable,
 * and a nonzero return code becomes an AceException. TransformUtils.schedule is composed in before
 * the result, or the error message, reaches the view. All subscriptions go into one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.trafficbonus.TrafficBonusClient;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks which picked people can receive a traffic bonus and gives it to them, on the TrafficBonus
 * service of the current organisation.
 */
public class SendBonusPresenter {

    private final SendBonusContract.View mView;
    /**
     * Holds every pending call; once disposed it also disposes anything added later, so calls made
     * after onDestroy deliver nothing to the view.
     */
    private final CompositeDisposable mSubscription = new CompositeDisposable();

    public SendBonusPresenter(SendBonusContract.View view) {
        mView = view;
    }

    /** Splits the picked people into the ones who can receive a bonus and the others. */
    public void checkUsers(List<UserVo> users) {
        mSubscription.add(Observable.fromCallable(() -> {
            ArrayList<Long> uids = new ArrayList<>();
            for (UserVo user : users) {
                uids.add(user.uid);
            }
            ArrayList<Long> valid = new ArrayList<>();
            // The client fills valid with the uids that may receive a bonus and returns a status
            // code, which must be zero to go on.
            int code = TrafficBonusClient.get().checkUsers(AccountManager.getInstance().getCurrentOrgId(), uids, valid);
            if (code != 0) {
                throw new AceException(code);
            }
            return valid;
        }).compose(TransformUtils.schedule()).subscribe(valid -> {
            List<UserVo> ok = new ArrayList<>();
            List<UserVo> notOk = new ArrayList<>();
            // Keeps the picked order: with uids 1, 2, 3 and valid holding 1 and 3, ok is [1, 3]
            // and notOk is [2]; a user listed twice lands twice.
            for (UserVo user : users) {
                (valid.contains(user.uid) ? ok : notOk).add(user);
            }
            mView.showValidUsers(ok);
            mView.showUnValidUsers(notOk);
        }, e -> mView.showError(e.getMessage())));
    }

    /** Gives single to each receiver from the grant id. */
    public void sendBonus(String bless, int single, long id, List<UserVo> users) {
        // Loading is shown here and hidden on both the success path and the error path.
        mView.showLoading();
        mSubscription.add(Observable.fromCallable(() -> {
            ArrayList<Long> uids = new ArrayList<>();
            for (UserVo user : users) {
                uids.add(user.uid);
            }
            MutableLong bonusId = new MutableLong();
            int code = TrafficBonusClient.get().give(AccountManager.getInstance().getCurrentOrgId(), id,
                    bless == null ? "" : bless, single, uids, bonusId);
            if (code != 0) {
                throw new AceException(code);
            }
            return bonusId.get();
        }).compose(TransformUtils.schedule()).subscribe(bonusId -> {
            mView.hideLoading();
            mView.showSuccessView(bonusId);
        }, e -> {
            mView.hideLoading();
            mView.showError(e.getMessage());
        }));
    }

    public void onDestroy() {
        mSubscription.dispose();
    }
}
