package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for deleteVoteByCreator: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DeleteVoteByCreatorCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = VoteSrvClient.__unpackDeleteVoteByCreator(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
