package com.belrebex.base.core.utils;

/**
 * Result of an asynchronous server call.
 */
public interface ApiCallback<T> {

    void onDataReceived(T data);

    void onException(int errCode, String errMsg);

    default void onProgress(Object object, int progress) {
    }
}
