package com.belrebex.protocol.commentsrv;

import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getCommentList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetCommentListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
        int ret = CommentSrvClient.__unpackGetCommentList(rsp, comments);
        process(ret, comments);
    }

    protected abstract void process(int ret, ArrayList<CommentInfo> comments);
}
