package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for revertNormalApps: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class RevertNormalAppsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = BaasAppClientClient.__unpackRevertNormalApps(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
