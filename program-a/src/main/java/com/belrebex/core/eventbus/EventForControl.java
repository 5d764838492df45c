package com.belrebex.core.eventbus;

/**
 * A control command to open screens (type).
 */
public class EventForControl {
    public int type;

    public EventForControl(int type) {
        this.type = type;
    }
}
