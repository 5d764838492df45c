package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.TreeMap;

/**
 * Async adapter for GetDeptReportLeaderMap: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetDeptReportLeaderMapCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        TreeMap<Long, ReportLeader> r = new TreeMap<Long, ReportLeader>();
        int ret = BaasOrgCacheClient.__unpackGetDeptReportLeaderMap(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, TreeMap<Long, ReportLeader> r);
}
