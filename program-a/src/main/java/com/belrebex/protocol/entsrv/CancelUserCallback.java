package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for cancelUser: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class CancelUserCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        EntAdminResult result = new EntAdminResult();
        int ret = EntSrvClient.__unpackCancelUser(rsp, result);
        process(ret, result);
    }

    protected abstract void process(int ret, EntAdminResult result);
}
