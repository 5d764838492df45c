package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

import java.util.ArrayList;

/**
 * Async adapter for getFeeds: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetFeedsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<Feed> feeds = new ArrayList<Feed>();
        MutableInteger newMsgCount = new MutableInteger();
        int ret = WorkCircleClient.__unpackGetFeeds(rsp, feeds, newMsgCount);
        process(ret, feeds, newMsgCount.get());
    }

    protected abstract void process(int ret, ArrayList<Feed> feeds, int newMsgCount);
}
