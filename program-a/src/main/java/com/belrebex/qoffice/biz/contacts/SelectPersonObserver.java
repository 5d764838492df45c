/*
 * Completion observer for a select-person operation; both outcomes dismiss the progress dialog
 * first. Success posts EventTagListChange on the default EventBus and then closes the activity,
 * while failure shows the message from ErrorCodeUtil and keeps it open.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.eventbus.EventTagListChange;
import com.belrebex.core.utils.ErrorCodeUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;

class SelectPersonObserver extends DisposableCompletableObserver {

    final SelectPersonActivity activity;

    SelectPersonObserver(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.hideProgressDialog();
        EventBus.getDefault().post(new EventTagListChange());
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgressDialog();
        ErrorCodeUtil.handleCommon(e, (code, msg) -> activity.showError(msg));
    }
}
