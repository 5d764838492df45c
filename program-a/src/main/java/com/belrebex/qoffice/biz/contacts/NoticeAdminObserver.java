/*
 * Completion observer for the notice-admin request started by NoticeAdminListener, reaching the
 * activity through that listener. Success toasts a sent message and closes the activity with
 * RESULT_OK; failure only toasts the message ErrorCodeUtil derives, leaving the activity open.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;

class NoticeAdminObserver extends DisposableCompletableObserver {

    final NoticeAdminListener listener;

    NoticeAdminObserver(NoticeAdminListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        listener.activity.toast(R.string.remind_dialog_send);
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        ErrorCodeUtil.handleRoom(e, (code, msg) -> listener.activity.toast(msg));
    }
}
