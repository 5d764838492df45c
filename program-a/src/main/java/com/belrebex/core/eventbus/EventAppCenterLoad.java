package com.belrebex.core.eventbus;

/**
 * The app center was (re)loaded; type tells which part.
 */
public class EventAppCenterLoad {
    public int type;

    public EventAppCenterLoad(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
