package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for selectMeetingRoom: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class SelectMeetingRoomCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<MeetingRoom> rooms = new ArrayList<MeetingRoom>();
        int ret = MeetingRoomClient.__unpackSelectMeetingRoom(rsp, rooms);
        process(ret, rooms);
    }

    protected abstract void process(int ret, ArrayList<MeetingRoom> rooms);
}
