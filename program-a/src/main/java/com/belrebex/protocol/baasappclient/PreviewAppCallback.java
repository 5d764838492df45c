package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for previewApp: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class PreviewAppCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        BaasAppDetail r = new BaasAppDetail();
        int ret = BaasAppClientClient.__unpackPreviewApp(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, BaasAppDetail r);
}
