package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getFeed: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetFeedCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        Feed feed = new Feed();
        int ret = WorkCircleClient.__unpackGetFeed(rsp, feed);
        process(ret, feed);
    }

    protected abstract void process(int ret, Feed feed);
}
