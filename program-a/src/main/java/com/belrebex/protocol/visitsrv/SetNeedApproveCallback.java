package com.belrebex.protocol.visitsrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for setNeedApprove: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class SetNeedApproveCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = VisitSrvClient.__unpackSetNeedApprove(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
