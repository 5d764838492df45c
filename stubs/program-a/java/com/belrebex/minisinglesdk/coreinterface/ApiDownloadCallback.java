// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

import okhttp3.Call;

public interface ApiDownloadCallback<T> extends ApiCallback<T> {

    /**
     * 请求发出后交给调用方，可用于取消下载
     */
    void okHttpCall(Call call);
}
