package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getGuardDevice: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetGuardDeviceCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<GuardDevice> devices = new ArrayList<GuardDevice>();
        int ret = IMLoginClient.__unpackGetGuardDevice(rsp, devices);
        process(ret, devices);
    }

    protected abstract void process(int ret, ArrayList<GuardDevice> devices);
}
