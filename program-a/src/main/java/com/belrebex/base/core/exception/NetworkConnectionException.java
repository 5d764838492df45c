package com.belrebex.base.core.exception;

/**
 * The call could not be made because there is no connection.
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(String message) {
        super(message);
    }
}
