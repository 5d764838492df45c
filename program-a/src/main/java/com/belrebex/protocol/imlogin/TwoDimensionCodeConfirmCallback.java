package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for twoDimensionCodeConfirm: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class TwoDimensionCodeConfirmCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = IMLoginClient.__unpackTwoDimensionCodeConfirm(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
