package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getBookingDetail: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetBookingDetailCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        MeetingRoomBooking booking = new MeetingRoomBooking();
        int ret = MeetingRoomClient.__unpackGetBookingDetail(rsp, booking);
        process(ret, booking);
    }

    protected abstract void process(int ret, MeetingRoomBooking booking);
}
