package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for deleteVoteByAtt: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DeleteVoteByAttCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = VoteSrvClient.__unpackDeleteVoteByAtt(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
