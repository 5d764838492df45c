package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getMessages: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetMessagesCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<CircleMessage> r = new ArrayList<CircleMessage>();
        int ret = WorkCircleClient.__unpackGetMessages(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<CircleMessage> r);
}
