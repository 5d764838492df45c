package com.belrebex.base.component.aace.wrapper;

/**
 * An out parameter of a call.
 */
public class MutableString {
    protected String value_;

    public String get() {
        return value_;
    }

    public void set(String value) {
        value_ = value;
    }
}
