package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for getContentById: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetContentByIdCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableString r = new MutableString();
        int ret = AppPortalServiceClient.__unpackGetContentById(rsp, r);
        process(ret, r.get());
    }

    protected abstract void process(int ret, String r);
}
