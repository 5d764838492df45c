package com.belrebex.protocol.baasanalysis;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for dotByClient: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DotByClientCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = BaasAnalysisClient.__unpackDotByClient(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
