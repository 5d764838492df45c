package com.belrebex.protocol.visitsrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for addVisitPurpose: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class AddVisitPurposeCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong purposeId = new MutableLong();
        int ret = VisitSrvClient.__unpackAddVisitPurpose(rsp, purposeId);
        process(ret, purposeId.get());
    }

    protected abstract void process(int ret, long purposeId);
}
