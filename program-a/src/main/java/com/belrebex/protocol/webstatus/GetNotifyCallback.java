package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

/**
 * Async adapter for getNotify: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetNotifyCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableBoolean isNotify = new MutableBoolean();
        int ret = WebStatusClient.__unpackGetNotify(rsp, isNotify);
        process(ret, isNotify.get());
    }

    protected abstract void process(int ret, boolean isNotify);
}
