package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for verifyPasswd: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class VerifyPasswdCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = EntSrvClient.__unpackVerifyPasswd(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
