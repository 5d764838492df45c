package com.belrebex.protocol.baasindexwarn;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getWarnCount: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetWarnCountCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableInteger r = new MutableInteger();
        int ret = BaasIndexWarnServiceClient.__unpackGetWarnCount(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, MutableInteger r);
}
