package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getUsersExemptedFromApprove: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetUsersExemptedFromApproveCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<String> uids = new ArrayList<String>();
        int ret = MeetingRoomClient.__unpackGetUsersExemptedFromApprove(rsp, uids);
        process(ret, uids);
    }

    protected abstract void process(int ret, ArrayList<String> uids);
}
