package com.belrebex.minisinglesdk.coreinterface;

public interface ApiCallback<T> {

    void onDataReceived(T data);

    void onException(int errCode, String errMsg);

    void onProgress(Object object, int progress);
}
