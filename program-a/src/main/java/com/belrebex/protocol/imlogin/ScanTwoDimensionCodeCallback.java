package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for scanTwoDimensionCode: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class ScanTwoDimensionCodeCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableString token = new MutableString();
        int ret = IMLoginClient.__unpackScanTwoDimensionCode(rsp, token);
        process(ret, token.get());
    }

    protected abstract void process(int ret, String token);
}
