package com.belrebex.base.component.aace.packer;

/**
 * Thrown when packed data cannot be read: too short (3, PACK_LENGTH_ERROR) or a field of another
 * type than expected (5, PACK_TYPEMATCH_ERROR).
 */
public class PackException extends Exception {
    protected int code_;

    public PackException(int code, String message) {
        super(message);
        code_ = code;
    }
}
