package com.belrebex.protocol.announcement;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getAnnouncements: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetAnnouncementsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<Announcement> r = new ArrayList<Announcement>();
        int ret = AnnouncementClient.__unpackGetAnnouncements(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<Announcement> r);
}
