package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

/**
 * Async adapter for editBooking: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class EditBookingCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MutableLong newBookId = new MutableLong();
        int ret = MeetingRoomClient.__unpackEditBooking(rsp, newBookId);
        process(ret, newBookId.get());
    }

    protected abstract void process(int ret, long newBookId);
}
