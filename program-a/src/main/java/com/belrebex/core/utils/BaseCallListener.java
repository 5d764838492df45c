/*
 * Two-method callback reporting either success or failure with an error string.
 */
package com.belrebex.core.utils;

public interface BaseCallListener {
    void success();

    void fail(String err);
}
