/*
 * Carries one public, mutable string parameter given to the constructor.
 */
package com.belrebex.core.eventbus;

public class EventScanCodeAuth {

    public String param;

    public EventScanCodeAuth(String param) {
        this.param = param;
    }
}
