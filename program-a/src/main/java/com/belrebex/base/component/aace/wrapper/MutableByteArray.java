package com.belrebex.base.component.aace.wrapper;

/**
 * An out parameter of a call.
 */
public class MutableByteArray {
    protected byte[] value_;

    public byte[] get() {
        return value_;
    }

    public void set(byte[] value) {
        value_ = value;
    }
}
