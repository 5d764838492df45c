package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for GetZBList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetZBListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<ZBOrg> r = new ArrayList<ZBOrg>();
        int ret = BaasOrgCacheClient.__unpackGetZBList(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<ZBOrg> r);
}
