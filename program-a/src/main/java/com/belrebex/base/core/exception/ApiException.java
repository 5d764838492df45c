package com.belrebex.base.core.exception;

/**
 * A failed request: the server's (or -1 for a local failure) code and message.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
