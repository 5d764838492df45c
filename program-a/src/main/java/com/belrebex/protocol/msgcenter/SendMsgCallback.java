package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for sendMsg: decodes the reply with the same unpack as the blocking call and
 * passes the code (and the message's id) to process.
 */
public abstract class SendMsgCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong msgId = new MutableLong();
        int ret = SingleChatClient.__unpackSendMsg(rsp, msgId);
        process(ret, msgId.get());
    }

    protected void process(int ret) {
    }

    /**
     * The code and the id the server gave the message; by default only the code is passed on.
     */
    protected void process(int ret, long msgId) {
        process(ret);
    }
}
