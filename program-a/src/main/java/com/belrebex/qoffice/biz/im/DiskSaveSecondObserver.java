/*
 * Handles a completable cloud-disk save exactly as DiskSaveObserver does: it hides the activity's
 * loading indicator first on either outcome, then toasts success or the text
 * ErrorCodeUtil.handleCloudDisk hands back.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.R;
import com.belrebex.core.utils.ErrorCodeUtil;

import io.reactivex.observers.DisposableCompletableObserver;

class DiskSaveSecondObserver extends DisposableCompletableObserver {

    final ChatDetailActivity activity;

    DiskSaveSecondObserver(ChatDetailActivity activity) {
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
