package com.belrebex.protocol.webioc;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getCount: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetCountCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        CountDto r = new CountDto();
        int ret = WebIocServiceClient.__unpackGetCount(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, CountDto r);
}
