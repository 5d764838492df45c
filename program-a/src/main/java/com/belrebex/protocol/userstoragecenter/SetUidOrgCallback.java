package com.belrebex.protocol.userstoragecenter;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for setUidOrg: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class SetUidOrgCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = UserStorageCenterClient.__unpackSetUidOrg(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
