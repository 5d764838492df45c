package com.belrebex.protocol.visitsrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for checkFace: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class CheckFaceCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = VisitSrvClient.__unpackCheckFace(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
