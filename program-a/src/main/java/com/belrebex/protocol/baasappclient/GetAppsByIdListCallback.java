package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getAppsByIdList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetAppsByIdListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<BaasAppDetail> r = new ArrayList<BaasAppDetail>();
        int ret = BaasAppClientClient.__unpackGetAppsByIdList(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<BaasAppDetail> r);
}
