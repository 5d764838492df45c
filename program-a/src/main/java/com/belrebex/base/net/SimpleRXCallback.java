/*
 * A NetCallBack whose methods do nothing, so subclasses override only the events they need.
 */
package com.belrebex.base.net;

public class SimpleRXCallback<T> implements NetCallBack<T>{

    @Override
    public void success(T t) {

    }

    @Override
    public void error(Throwable throwable) {

    }

    @Override
    public void complete() {

    }
}
