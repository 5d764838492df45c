package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getAllGroupApps: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetAllGroupAppsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<BaasGroupApp> groups = new ArrayList<BaasGroupApp>();
        ArrayList<BaasAppDetail> apps = new ArrayList<BaasAppDetail>();
        int ret = BaasAppClientClient.__unpackGetAllGroupApps(rsp, groups, apps);
        process(ret, groups, apps);
    }

    protected abstract void process(int ret, ArrayList<BaasGroupApp> groups, ArrayList<BaasAppDetail> apps);
}
