/*
 * Event carrying the id of the portal element that was removed.
 */
package com.belrebex.core.eventbus;

/**
 * A portal element was removed.
 */
public class EventRemoveElement {
    public String elementId;

    public EventRemoveElement(String elementId) {
        this.elementId = elementId;
    }

    public String getElementId() {
        return elementId;
    }
}
