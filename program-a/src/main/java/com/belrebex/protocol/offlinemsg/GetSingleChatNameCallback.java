package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.TreeMap;

/**
 * Async adapter for getSingleChatName: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetSingleChatNameCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        TreeMap<String, String> names = new TreeMap<String, String>();
        int ret = OfflineMsgClient.__unpackGetSingleChatName(rsp, names);
        process(ret, names);
    }

    protected abstract void process(int ret, TreeMap<String, String> names);
}
