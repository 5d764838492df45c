package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getTheAttendersByCreator: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetTheAttendersByCreatorCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<VoteUser> actors = new ArrayList<VoteUser>();
        ArrayList<VoteUser> notActors = new ArrayList<VoteUser>();
        int ret = VoteSrvClient.__unpackGetTheAttendersByCreator(rsp, actors, notActors);
        process(ret, actors, notActors);
    }

    protected abstract void process(int ret, ArrayList<VoteUser> actors, ArrayList<VoteUser> notActors);
}
