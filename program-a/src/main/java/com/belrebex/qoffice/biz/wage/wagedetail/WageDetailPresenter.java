/*
 * Presenter for one wage slip, fixed by org and slip id at construction. loadDetail and del each
 * show the loading state and make one blocking SalaryNote call; on success they hide it and notify
 * the view. Every failure goes through onError. All subscriptions live in one CompositeDisposable
 * that onDestroy disposes.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryNoteClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads and deletes one wage slip over SalaryNote.
 */
public class WageDetailPresenter {

    /** The server's answer for a slip that was withdrawn or deleted. */
    public static final int CODE_WAGE_DELETED = 705;

    private final long mOrgId;
    private final long mWageId;
    private final WageDetailContract.View mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public WageDetailPresenter(long orgId, long wageId, WageDetailContract.View view) {
        mOrgId = orgId;
        mWageId = wageId;
        mView = view;
    }

    public void loadDetail() {
        mView.showLoading();
        mDisposables.add(Observable.create((io.reactivex.ObservableOnSubscribe<SalaryDetailCo>) e -> {
            // Filled in place by the client; emitted only when the code is 0.
            SalaryDetailCo detail = new SalaryDetailCo();
            int code = SalaryNoteClient.get().getSalaryDetail(mOrgId, mWageId, detail);
            if (code == 0) {
                e.onNext(detail);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }).compose(TransformUtils.schedule())
                .subscribe(detail -> {
                    mView.hideLoading();
                    mView.showDetail(detail);
                }, this::onError));
    }

    public void del() {
        mView.showLoading();
        mDisposables.add(Completable.create(e -> {
            int code = SalaryNoteClient.get().deleteSalary(mOrgId, mWageId);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }).compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                    mView.hideLoading();
                    mView.onDel();
                }, this::onError));
    }

    private void onError(Throwable e) {
        mView.hideLoading();
        // Code 705 is singled out so the view can treat a withdrawn slip apart from other errors.
        if (e instanceof AceException && ((AceException) e).getCode() == CODE_WAGE_DELETED) {
            mView.wageIsDeleted();
        } else if (e instanceof Exception) {
            mView.showError((Exception) e);
        } else {
            mView.showError(e.getMessage());
        }
    }

    public void onDestroy() {
        // Call this from the view's teardown so no callback reaches a destroyed view; any later
        // add on a disposed composite disposes the new subscription at once.
        mDisposables.dispose();
    }
}
