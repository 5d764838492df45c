package com.belrebex.protocol.visitsrv;

import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for checkInVisitVerificationCode: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class CheckInVisitVerificationCodeCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        VisitFullInfo info = new VisitFullInfo();
        int ret = VisitSrvClient.__unpackCheckInVisitVerificationCode(rsp, info);
        process(ret, info);
    }

    protected abstract void process(int ret, VisitFullInfo info);
}
