package com.belrebex.protocol.trafficbonus;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for give: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GiveCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong bonusId = new MutableLong();
        int ret = TrafficBonusClient.__unpackGive(rsp, bonusId);
        process(ret, bonusId.get());
    }

    protected abstract void process(int ret, long bonusId);
}
