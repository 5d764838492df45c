// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

/**
 * 异步调用的结果回调
 */
public interface CallbackHandler<T> {

    void onCallback(T t);
}
