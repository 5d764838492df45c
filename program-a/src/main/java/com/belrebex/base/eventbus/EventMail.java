package com.belrebex.base.eventbus;

/**
 * A mail action happened (type).
 */
public class EventMail {
    public int type;

    public EventMail(int type) {
        this.type = type;
    }
}
