package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for joinActivity: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class JoinActivityCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = ActivitySrvClient.__unpackJoinActivity(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
