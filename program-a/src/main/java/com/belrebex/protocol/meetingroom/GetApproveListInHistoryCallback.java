package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getApproveListInHistory: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetApproveListInHistoryCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<ApproveElem> approvals = new ArrayList<ApproveElem>();
        int ret = MeetingRoomClient.__unpackGetApproveListInHistory(rsp, approvals);
        process(ret, approvals);
    }

    protected abstract void process(int ret, ArrayList<ApproveElem> approvals);
}
