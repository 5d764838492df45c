package com.belrebex.protocol.frequentcontacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for setFrequent: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class SetFrequentCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = FrequentContactsClient.__unpackSetFrequent(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
