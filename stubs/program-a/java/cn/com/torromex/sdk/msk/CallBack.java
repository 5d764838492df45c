// Part of the stand-in for the MSK certificate SDK (its own classes are not in the tree; no registry serves them).
package cn.com.torromex.sdk.msk;

import cn.com.torromex.sdk.msk.module.ErrorInfo;

/**
 * 异步结果回调
 */
public interface CallBack<T> {

    void onSuccess(T t);

    void onError(ErrorInfo errorInfo);
}
