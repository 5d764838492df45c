/*
 * Reports a completable collect result with toasts only: the collect-success string on completion,
 * or the message ErrorCodeUtil.handleCommon passes back on error, with no dialog or selection
 * changes.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.R;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

class CollectSuccessObserver extends DisposableCompletableObserver {

    final ChatDetailActivity activity;

    CollectSuccessObserver(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.showToast(this.activity.getString(R.string.chat_collect_success));
    }

    @Override
    public void onError(final Throwable e) {
        ErrorCodeUtil.handleCommon(e, (integer, s) -> this.activity.showToast(s));
    }
}
