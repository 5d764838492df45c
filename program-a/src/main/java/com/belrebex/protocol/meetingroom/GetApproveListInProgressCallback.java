package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getApproveListInProgress: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetApproveListInProgressCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<BookingApproval> approvals = new ArrayList<BookingApproval>();
        int ret = MeetingRoomClient.__unpackGetApproveListInProgress(rsp, approvals);
        process(ret, approvals);
    }

    protected abstract void process(int ret, ArrayList<BookingApproval> approvals);
}
