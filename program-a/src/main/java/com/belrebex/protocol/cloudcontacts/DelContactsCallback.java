package com.belrebex.protocol.cloudcontacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for delContacts: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DelContactsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = CloudContactsClient.__unpackDelContacts(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
