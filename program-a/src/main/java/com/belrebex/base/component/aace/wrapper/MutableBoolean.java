package com.belrebex.base.component.aace.wrapper;

/**
 * An out parameter of a call.
 */
public class MutableBoolean {
    protected boolean value_;

    public boolean get() {
        return value_;
    }

    public void set(boolean value) {
        value_ = value;
    }
}
