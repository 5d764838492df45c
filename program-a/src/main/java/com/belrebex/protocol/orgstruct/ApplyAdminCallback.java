package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for applyAdmin: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class ApplyAdminCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = OrgStructClient.__unpackApplyAdmin(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
