package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for GetUserUpDownGradeList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetUserUpDownGradeListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<ZBUserProfile> leaders = new ArrayList<ZBUserProfile>();
        ArrayList<ZBUserProfile> examinees = new ArrayList<ZBUserProfile>();
        int ret = BaasOrgCacheClient.__unpackGetUserUpDownGradeList(rsp, leaders, examinees);
        process(ret, leaders, examinees);
    }

    protected abstract void process(int ret, ArrayList<ZBUserProfile> leaders, ArrayList<ZBUserProfile> examinees);
}
