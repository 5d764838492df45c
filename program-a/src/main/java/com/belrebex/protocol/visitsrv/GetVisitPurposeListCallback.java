package com.belrebex.protocol.visitsrv;

import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getVisitPurposeList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetVisitPurposeListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<VisitPurpose> purposes = new ArrayList<VisitPurpose>();
        int ret = VisitSrvClient.__unpackGetVisitPurposeList(rsp, purposes);
        process(ret, purposes);
    }

    protected abstract void process(int ret, ArrayList<VisitPurpose> purposes);
}
