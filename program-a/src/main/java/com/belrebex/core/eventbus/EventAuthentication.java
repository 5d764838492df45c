/*
 * Carries the outcome of an authentication as a success flag plus a message, both public.
 */
package com.belrebex.core.eventbus;

public class EventAuthentication {

    public boolean authSuccess;
    public String message;

    public EventAuthentication(boolean authSuccess, String message) {
        this.authSuccess = authSuccess;
        this.message = message;
    }
}
