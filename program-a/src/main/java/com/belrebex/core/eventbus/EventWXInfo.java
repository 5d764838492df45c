/*
 * Carries one public, mutable string code supplied to the constructor.
 */
package com.belrebex.core.eventbus;

public class EventWXInfo {

    public String code;

    public EventWXInfo(String code) {
        this.code = code;
    }
}
