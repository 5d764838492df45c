/*
 * Callback that reports only whether an operation succeeded or failed, with no data.
 */
package com.belrebex.base.core;

public interface SimpleListener {
    void success();
    void fail();
}
