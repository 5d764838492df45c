package com.belrebex.base.core.utils;

import com.belrebex.base.core.BaseErrorCodeHandler;
import com.belrebex.base.core.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: {@link #onSuccess} with each value, {@link #onException} with the
 * failure turned into a code and message, and {@link #onFinish} once at the end either way.
 */
public abstract class CommonSubscriber2<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("CommonSubscriber2", "request failed: " + e);
        if (e instanceof ApiException) {
            onException((ApiException) e);
        } else {
            BaseErrorCodeHandler.handleCommon(e, (code, msg) -> onException(new ApiException(code, msg)));
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T t);

    public void onException(ApiException exception) {
    }

    public void onFinish() {
    }
}
