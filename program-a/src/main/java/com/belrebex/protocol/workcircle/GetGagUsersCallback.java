package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;

import java.util.ArrayList;

/**
 * Async adapter for getGagUsers: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetGagUsersCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<WQGagUserInfo> r = new ArrayList<WQGagUserInfo>();
        int ret = WorkCircleClient.__unpackGetGagUsers(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<WQGagUserInfo> r);
}
