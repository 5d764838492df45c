package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

/**
 * Async adapter for isManager: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class IsManagerCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableBoolean r = new MutableBoolean();
        int ret = WorkCircleClient.__unpackIsManager(rsp, r);
        process(ret, r.get());
    }

    protected abstract void process(int ret, boolean r);
}
