package com.belrebex.base.component.aace.wrapper;

/**
 * An out parameter of a call.
 */
public class MutableLong {
    protected long value_;

    public long get() {
        return value_;
    }

    public void set(long value) {
        value_ = value;
    }
}
