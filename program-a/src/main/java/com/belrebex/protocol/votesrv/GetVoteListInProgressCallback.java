package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getVoteListInProgress: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetVoteListInProgressCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<VoteOutline> r = new ArrayList<VoteOutline>();
        int ret = VoteSrvClient.__unpackGetVoteListInProgress(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<VoteOutline> r);
}
