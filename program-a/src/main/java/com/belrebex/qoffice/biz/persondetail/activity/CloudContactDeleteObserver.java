/*
 * Handles the result of deleting a cloud contact from the person detail screen. A result posts the
 * deleted contact on the event bus, shows a success toast and closes the screen. A failure shows
 * the error message.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.utils.ErrorCodeUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

class CloudContactDeleteObserver extends DisposableObserver<Object> {
    /**
     * This is the screen that started the delete. The callbacks read its cloud contact and use it
     * for toasts and closing.
     */
    final PersonDetailActivity host;
    CloudContactDeleteObserver(PersonDetailActivity activity) {
        this.host = activity;
    }

    @Override
    public void onNext(Object data) {
        EventBus.getDefault().post(new EventCloudContactDelete(host.cloudContactVo));
        host.showToast(host.getString(R.string.delete_success));
        host.finish();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorCodeUtil.handleCommon(throwable, (errCode, errMsg) -> ToastUtil.show(host, errMsg));
    }

    @Override
    public void onComplete() {
    }
}
