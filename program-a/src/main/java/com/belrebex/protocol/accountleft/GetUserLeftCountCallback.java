package com.belrebex.protocol.accountleft;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

/**
 * Async adapter for getUserLeftCount: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetUserLeftCountCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableInteger leftDurationCount = new MutableInteger();
        MutableInteger leftSMSCount = new MutableInteger();
        int ret = AccountLeftClient.__unpackGetUserLeftCount(rsp, leftDurationCount, leftSMSCount);
        process(ret, leftDurationCount.get(), leftSMSCount.get());
    }

    protected abstract void process(int ret, int leftDurationCount, int leftSMSCount);
}
