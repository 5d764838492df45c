package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for addGagUser: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class AddGagUserCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = WorkCircleClient.__unpackAddGagUser(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
