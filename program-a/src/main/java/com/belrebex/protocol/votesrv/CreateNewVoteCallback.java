package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for createNewVote: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class CreateNewVoteCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong voteId = new MutableLong();
        MutableLong createdTime = new MutableLong();
        int ret = VoteSrvClient.__unpackCreateNewVote(rsp, voteId, createdTime);
        process(ret, voteId.get(), createdTime.get());
    }

    protected abstract void process(int ret, long voteId, long createdTime);
}
