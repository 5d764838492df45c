package com.belrebex.protocol.hwiamauthlogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

/**
 * Async adapter for verify: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class VerifyCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableBoolean valid = new MutableBoolean();
        int ret = HWIAMLoginCenterClient.__unpackVerify(rsp, valid);
        process(ret, valid.get());
    }

    protected abstract void process(int ret, boolean valid);
}
