package com.belrebex.core.eventbus;

/**
 * A workbench item was read.
 */
public class EventWorkbenchRead {
    public long id;

    public EventWorkbenchRead(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
