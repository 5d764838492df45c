package com.belrebex.minisinglesdk.coreinterface;

/**
 * 异步调用的结果回调
 */
public interface CallbackHandler<T> {

    void onCallback(T t);
}
