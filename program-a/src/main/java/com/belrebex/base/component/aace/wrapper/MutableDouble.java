package com.belrebex.base.component.aace.wrapper;

/**
 * An out parameter of a call.
 */
public class MutableDouble {
    protected double value_;

    public double get() {
        return value_;
    }

    public void set(double value) {
        value_ = value;
    }
}
