package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableDouble;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for exportVoteInfo: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class ExportVoteInfoCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableString unionId = new MutableString();
        MutableString token = new MutableString();
        MutableDouble fileSize = new MutableDouble();
        int ret = VoteSrvClient.__unpackExportVoteInfo(rsp, unionId, token, fileSize);
        process(ret, unionId.get(), token.get(), fileSize.get());
    }

    protected abstract void process(int ret, String unionId, String token, double fileSize);
}
