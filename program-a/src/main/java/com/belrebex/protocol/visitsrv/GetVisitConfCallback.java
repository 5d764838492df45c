package com.belrebex.protocol.visitsrv;

import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getVisitConf: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetVisitConfCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        VisitConf conf = new VisitConf();
        int ret = VisitSrvClient.__unpackGetVisitConf(rsp, conf);
        process(ret, conf);
    }

    protected abstract void process(int ret, VisitConf conf);
}
