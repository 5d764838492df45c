package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for makeASelection: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class MakeASelectionCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = VoteSrvClient.__unpackMakeASelection(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
