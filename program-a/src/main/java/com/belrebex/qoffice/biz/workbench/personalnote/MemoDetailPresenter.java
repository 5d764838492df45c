/*
 * Loads and deletes one memo through TeamScheduleManager and reports the outcome to a
 * MemoDetailContract.View. start() fetches the memo whose id is in mMemoId; setMemoId can change
 * that id before the next start(). delMemo works on the id it is given. Each subscription is added
 * to one CompositeDisposable.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads one memo of the user and deletes it, through the agenda's manager.
 */
public class MemoDetailPresenter {

    private final MemoDetailContract.View mView;
    private final CompositeDisposable mSubscription = new CompositeDisposable();
    private Long mMemoId;

    public MemoDetailPresenter(MemoDetailContract.View view, Long memoId) {
        mView = view;
        mMemoId = memoId;
    }

    public void setMemoId(Long memoId) {
        mMemoId = memoId;
    }

    public void start() {
        // The detail is parsed as MemoVO; on error, only the message reaches the view.
        mSubscription.add(ServiceManager.getInstance().getTeamScheduleManager().getDetail(mMemoId, MemoVO.class)
                .compose(TransformUtils.schedule()).subscribe(mView::initUI, e -> mView.showError(e.getMessage())));
    }

    /** Deletes the memo (remindTime: its reminder, which goes with it). */
    public void delMemo(Long memoId, long remindTime) {
        // The loading indicator is shown before the call and hidden on both success and error.
        mView.showLoading();
        mSubscription.add(ServiceManager.getInstance().getTeamScheduleManager().delete(memoId)
                .compose(TransformUtils.schedule()).subscribe(ok -> {
                    mView.hideLoading();
                    mView.showSuccess();
                }, e -> {
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }));
    }
}
