package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for confirmWebLogin: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class ConfirmWebLoginCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = WebStatusClient.__unpackConfirmWebLogin(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
