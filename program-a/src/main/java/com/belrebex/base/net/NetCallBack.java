/*
 * Callback for a network result: success per item, error on failure, and complete at the end.
 */
package com.belrebex.base.net;

public interface NetCallBack<T> {

     void success(T t);

     void error(Throwable throwable);

     void complete();
}
