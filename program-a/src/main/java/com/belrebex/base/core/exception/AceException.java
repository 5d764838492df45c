package com.belrebex.base.core.exception;

/**
 * A server call that answered with a non-zero result code. extra carries data the caller needs
 * alongside the error (e.g. the account's mobile number).
 */
public class AceException extends Exception {

    private int code;
    private String extra;

    public AceException(int code) {
        super("");
        this.code = code;
    }

    public AceException(String message) {
        super(message);
        this.code = -1;
    }

    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AceException(int code, String message, String extra) {
        super(message);
        this.code = code;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }
}
