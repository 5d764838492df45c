package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for GetZBDetail: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetZBDetailCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ZBDetail r = new ZBDetail();
        int ret = BaasOrgCacheClient.__unpackGetZBDetail(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ZBDetail r);
}
