package com.belrebex.protocol.visitsrv;

import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getVisitRecords: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetVisitRecordsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<VisitShortDetail> records = new ArrayList<VisitShortDetail>();
        int ret = VisitSrvClient.__unpackGetVisitRecords(rsp, records);
        process(ret, records);
    }

    protected abstract void process(int ret, ArrayList<VisitShortDetail> records);
}
