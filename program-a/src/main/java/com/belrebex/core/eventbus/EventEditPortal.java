/*
 * Event carrying the id of the portal that was edited.
 */
package com.belrebex.core.eventbus;

/**
 * A portal was edited.
 */
public class EventEditPortal {
    public long portalId;

    public EventEditPortal(long portalId) {
        this.portalId = portalId;
    }

    public long getPortalId() {
        return portalId;
    }
}
