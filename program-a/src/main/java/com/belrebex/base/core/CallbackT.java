package com.belrebex.base.core;

/**
 * Receives one value.
 */
public interface CallbackT<T> {

    void call(T t);
}
