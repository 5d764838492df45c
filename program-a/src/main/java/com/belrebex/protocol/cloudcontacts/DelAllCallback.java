package com.belrebex.protocol.cloudcontacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for delAll: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DelAllCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = CloudContactsClient.__unpackDelAll(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
