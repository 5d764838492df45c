package com.belrebex.protocol.cloudcontacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

/**
 * Async adapter for upload: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class UploadCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableInteger count = new MutableInteger();
        int ret = CloudContactsClient.__unpackUpload(rsp, count);
        process(ret, count.get());
    }

    protected abstract void process(int ret, int count);
}
