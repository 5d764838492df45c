/*
 * Manages the organisation's list of filtered words. loadWordList fetches the whole list, and
 * addWord and delWord each send one change to CircleManager. After a change completes, the same
 * word is handed to the view, which updates its own copy instead of reloading.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleManager;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

/**
 * Lists, adds and removes the filtered words of the current organisation's circle.
 */
public class FilterWordsAdminPresenter extends BaseRxPresenter<FilterWordsAdminView> {

    private final CircleManager mCircleManager = CircleManagerImp.getInstance();

    /**
     * Read on every request rather than stored, so a change of current organisation applies to the
     * next call.
     */
    private long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    public void loadWordList() {
        subscribe(mCircleManager.getFilterWords(orgId()), new BaseSubscriber<List<String>>() {
            @Override
            protected void onSafeNext(List<String> words) {
                getView().showWordList(words);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void addWord(String word) {
        // The server call yields no value. The word appears on screen only when the call completes
        // and the view is still attached; a failure only shows the message.
        subscribe(mCircleManager.addFilterWord(orgId(), word).toObservable(), new BaseSubscriber<Object>() {
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().addWord(word);
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void delWord(String word) {
        // Removal follows the same rule: the view drops the word it was given, after completion,
        // and only while it is attached.
        subscribe(mCircleManager.delFilterWord(orgId(), word).toObservable(), new BaseSubscriber<Object>() {
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().delWord(word);
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }
}
