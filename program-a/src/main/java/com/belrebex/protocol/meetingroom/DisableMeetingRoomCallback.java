package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for disableMeetingRoom: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DisableMeetingRoomCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = MeetingRoomClient.__unpackDisableMeetingRoom(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
