package com.belrebex.core.eventbus;

/**
 * Work data of the given id (and org) changed.
 */
public class EventWorkDataChanged {
    public int dataId;
    public long orgId;

    public EventWorkDataChanged(int dataId) {
        this.dataId = dataId;
    }

    public EventWorkDataChanged(int dataId, long orgId) {
        this.dataId = dataId;
        this.orgId = orgId;
    }

    public int getDataId() {
        return dataId;
    }
}
