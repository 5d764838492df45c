/*
 * Handles the result of the multi-message collect request that InputListener.onCollect starts.
 * Both outcomes close the progress dialog that onCollect opened, and success also clears the chat
 * selection.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.R;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

class CollectObserver extends DisposableCompletableObserver {

    final InputListener listener;

    CollectObserver(InputListener o) {
        this.listener = o;
    }

    @Override
    public void onComplete() {
        this.listener.activity.hideProgressDialog();
        this.listener.activity.showToast(this.listener.activity.getString(R.string.chat_collect_success));
        // The selection is reset and selection mode left only when the adapter exists; otherwise
        // the success toast is the only feedback.
        if (this.listener.activity.mChatAdapter!=null){
            this.listener.activity.mChatAdapter.resetSelectList();
            this.listener.activity.setIsSelect(false);
        }
    }

    @Override
    public void onError(final Throwable e) {
        this.listener.activity.hideProgressDialog();
        ErrorCodeUtil.handleCommon(e, (integer, s) -> this.listener.activity.showToast(s));
    }
}
