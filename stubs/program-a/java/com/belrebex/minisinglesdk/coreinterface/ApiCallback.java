// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

public interface ApiCallback<T> {

    void onDataReceived(T data);

    void onException(int errCode, String errMsg);

    void onProgress(Object object, int progress);
}
