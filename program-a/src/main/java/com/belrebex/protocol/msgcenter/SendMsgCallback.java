package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for sendMsg: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class SendMsgCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = SingleChatClient.__unpackSendMsg(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
