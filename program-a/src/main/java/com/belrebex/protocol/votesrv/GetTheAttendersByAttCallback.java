package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getTheAttendersByAtt: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetTheAttendersByAttCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<VoteUser> r = new ArrayList<VoteUser>();
        int ret = VoteSrvClient.__unpackGetTheAttendersByAtt(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<VoteUser> r);
}
