package com.belrebex.protocol.trafficbonus;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for checkUsers: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class CheckUsersCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<Long> valid = new ArrayList<Long>();
        int ret = TrafficBonusClient.__unpackCheckUsers(rsp, valid);
        process(ret, valid);
    }

    protected abstract void process(int ret, ArrayList<Long> valid);
}
