package com.belrebex.core.eventbus;

/**
 * A task changed (operType 1 refreshes the list).
 */
public class EventTaskMessage {
    public int operType;
}
