package com.belrebex.minisinglesdk.coreinterface;

/**
 * 异步调用的结果回调，实现onCallback或callback之一
 */
public abstract class CallbackHandler<T> {

    public void onCallback(T t) {
        callback(t);
    }

    public void callback(T t) {
    }
}
