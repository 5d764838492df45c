package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getVoteInfo: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetVoteInfoCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        VoteDetail r = new VoteDetail();
        int ret = VoteSrvClient.__unpackGetVoteInfo(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, VoteDetail r);
}
