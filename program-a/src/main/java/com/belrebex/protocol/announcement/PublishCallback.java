package com.belrebex.protocol.announcement;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for publish: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class PublishCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableString annouId = new MutableString();
        int ret = AnnouncementClient.__unpackPublish(rsp, annouId);
        process(ret, annouId.get());
    }

    protected abstract void process(int ret, String annouId);
}
