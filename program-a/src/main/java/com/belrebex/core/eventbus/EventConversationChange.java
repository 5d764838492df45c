package com.belrebex.core.eventbus;

/**
 * A conversation changed (cid); isBackMask marks a change made in the background.
 */
public class EventConversationChange {
    public String cid;
    public boolean isBackMask;

    public EventConversationChange(String cid) {
        this.cid = cid;
    }
}
