package com.belrebex.base.core.utils;

import android.app.Activity;
import android.content.Context;

import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ToastUtil;

/**
 * An {@link ApiCallback} that hands the data to {@link #onDataSuccess} on the main thread and shows
 * a failure as a toast; neither reaches a page (an Activity context) that is closing or closed.
 */
public abstract class DefaultCallback<T> implements ApiCallback<T> {

    protected Context mContext;

    public DefaultCallback(Context context) {
        mContext = context;
    }

    protected abstract void onDataSuccess(T data);

    @Override
    public void onDataReceived(final T data) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                if (!closed()) {
                    onDataSuccess(data);
                }
            }
        });
    }

    @Override
    public void onException(int errCode, final String errMsg) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                if (!closed()) {
                    ToastUtil.show(mContext, errMsg);
                }
            }
        });
    }

    private boolean closed() {
        return mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed());
    }

    @Override
    public void onProgress(Object object, int progress) {
    }
}
