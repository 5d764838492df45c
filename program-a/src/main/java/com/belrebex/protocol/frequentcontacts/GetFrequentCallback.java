package com.belrebex.protocol.frequentcontacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getFrequent: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetFrequentCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<FrequentUser> r = new ArrayList<FrequentUser>();
        int ret = FrequentContactsClient.__unpackGetFrequent(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<FrequentUser> r);
}
