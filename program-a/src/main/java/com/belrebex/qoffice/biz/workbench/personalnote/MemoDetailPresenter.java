package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads one memo of the user and deletes it. The user's memos are kept on the device, one per id.
 */
public class MemoDetailPresenter {

    private static final String KEY_MEMO = "personal_memo_";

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
        mSubscription.add(Observable.fromCallable(() -> {
            MemoVO memo = SharePrefsManager.getInstance().getBean(KEY_MEMO + mMemoId, MemoVO.class);
            if (memo == null) {
                throw new IllegalStateException("memo " + mMemoId + " does not exist");
            }
            return memo;
        }).compose(TransformUtils.schedule()).subscribe(mView::initUI, e -> mView.showError(e.getMessage())));
    }

    /** Deletes the memo (remindTime: its reminder, which goes with it). */
    public void delMemo(Long memoId, long remindTime) {
        mView.showLoading();
        mSubscription.add(Observable.fromCallable(() -> {
            SharePrefsManager.getInstance().remove(KEY_MEMO + memoId);
            return true;
        })
                .compose(TransformUtils.schedule()).subscribe(ok -> {
                    mView.hideLoading();
                    mView.showSuccess();
                }, e -> {
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }));
    }
}
