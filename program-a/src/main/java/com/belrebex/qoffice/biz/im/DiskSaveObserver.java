/*
 * Ends a completable cloud-disk save on the chat screen by hiding the loading indicator on either
 * outcome, then toasting success or the message chosen by ErrorCodeUtil.handleCloudDisk.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.R;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

class DiskSaveObserver extends DisposableCompletableObserver {

    final ChatDetailActivity activity;

    DiskSaveObserver(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.hideLoading();
        this.activity.toast(R.string.disk_save_success);
    }

    @Override
    public void onError(Throwable e) {
        this.activity.hideLoading();
        ErrorCodeUtil.handleCloudDisk(e, (integer, s) -> this.activity.toast(s));
    }
}
