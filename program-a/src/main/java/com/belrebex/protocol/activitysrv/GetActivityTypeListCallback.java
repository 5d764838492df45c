package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getActivityTypeList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetActivityTypeListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<ActivityType> types = new ArrayList<ActivityType>();
        int ret = ActivitySrvClient.__unpackGetActivityTypeList(rsp, types);
        process(ret, types);
    }

    protected abstract void process(int ret, ArrayList<ActivityType> types);
}
