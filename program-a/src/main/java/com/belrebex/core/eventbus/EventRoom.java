package com.belrebex.core.eventbus;

/**
 * Meeting room screens: switch tab (type) or admin rights changed.
 */
public class EventRoom {
    public int type;
    public boolean setAdmin;
}
