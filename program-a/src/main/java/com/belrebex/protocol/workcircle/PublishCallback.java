package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for publish: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class PublishCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong feedId = new MutableLong();
        int ret = WorkCircleClient.__unpackPublish(rsp, feedId);
        process(ret, feedId.get());
    }

    protected abstract void process(int ret, long feedId);
}
