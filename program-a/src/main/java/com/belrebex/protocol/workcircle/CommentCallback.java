package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for comment: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class CommentCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        FeedComment c = new FeedComment();
        int ret = WorkCircleClient.__unpackComment(rsp, c);
        process(ret, c);
    }

    protected abstract void process(int ret, FeedComment c);
}
