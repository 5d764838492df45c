package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getActivityDetail: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetActivityDetailCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ActivityInfo activity = new ActivityInfo();
        int ret = ActivitySrvClient.__unpackGetActivityDetail(rsp, activity);
        process(ret, activity);
    }

    protected abstract void process(int ret, ActivityInfo activity);
}
