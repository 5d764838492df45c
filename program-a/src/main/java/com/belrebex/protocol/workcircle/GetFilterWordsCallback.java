package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getFilterWords: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetFilterWordsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<String> r = new ArrayList<String>();
        int ret = WorkCircleClient.__unpackGetFilterWords(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<String> r);
}
