package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for uidTokenLogin: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class UidTokenLoginCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        LoginStruct r = new LoginStruct();
        int ret = IMLoginClient.__unpackUidTokenLogin(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, LoginStruct r);
}
