package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for portalRecordById: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class PortalRecordByIdCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        AppPortal r = new AppPortal();
        int ret = AppPortalServiceClient.__unpackPortalRecordById(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, AppPortal r);
}
