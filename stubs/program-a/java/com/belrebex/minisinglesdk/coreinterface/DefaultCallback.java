// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

import android.content.Context;

/**
 * 接口回调的默认实现：结果在主线程交给 onDataSuccess，失败交给 onException
 */
public abstract class DefaultCallback<T> implements ApiCallback<T> {
    protected Context mContext;

    public DefaultCallback(Context context) {
        this.mContext = context;
    }

    protected abstract void onDataSuccess(T data);

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    @Override
    public void onException(int errCode, String errMsg) {
    }

    @Override
    public void onProgress(Object object, int progress) {
    }
}
