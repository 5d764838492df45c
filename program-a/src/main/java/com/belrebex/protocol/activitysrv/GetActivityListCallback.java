package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getActivityList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetActivityListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<ActivityInfo> activities = new ArrayList<ActivityInfo>();
        int ret = ActivitySrvClient.__unpackGetActivityList(rsp, activities);
        process(ret, activities);
    }

    protected abstract void process(int ret, ArrayList<ActivityInfo> activities);
}
