package com.belrebex.protocol.cloudcontacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getContacts: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetContactsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<CloudContact> r = new ArrayList<CloudContact>();
        int ret = CloudContactsClient.__unpackGetContacts(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<CloudContact> r);
}
