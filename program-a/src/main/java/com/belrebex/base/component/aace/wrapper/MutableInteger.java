package com.belrebex.base.component.aace.wrapper;

/**
 * An out parameter of a call.
 */
public class MutableInteger {
    protected int value_;

    public int get() {
        return value_;
    }

    public void set(int value) {
        value_ = value;
    }
}
