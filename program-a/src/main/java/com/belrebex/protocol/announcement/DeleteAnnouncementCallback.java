package com.belrebex.protocol.announcement;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for deleteAnnouncement: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DeleteAnnouncementCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = AnnouncementClient.__unpackDeleteAnnouncement(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
