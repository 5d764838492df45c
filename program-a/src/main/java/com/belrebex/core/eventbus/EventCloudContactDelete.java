/*
 * Event that carries the deleted cloud contact to listeners on the event bus.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

/**
 * A cloud contact was deleted.
 */
public class EventCloudContactDelete {
    public CloudContactVo cloudContactVo;

    public EventCloudContactDelete(CloudContactVo cloudContactVo) {
        this.cloudContactVo = cloudContactVo;
    }
}
