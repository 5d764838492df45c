package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for bookMeetingRoom: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class BookMeetingRoomCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong bookId = new MutableLong();
        int ret = MeetingRoomClient.__unpackBookMeetingRoom(rsp, bookId);
        process(ret, bookId.get());
    }

    protected abstract void process(int ret, long bookId);
}
