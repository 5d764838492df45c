package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getBookingListInProgress: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetBookingListInProgressCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<MeetingRoomBooking> bookings = new ArrayList<MeetingRoomBooking>();
        int ret = MeetingRoomClient.__unpackGetBookingListInProgress(rsp, bookings);
        process(ret, bookings);
    }

    protected abstract void process(int ret, ArrayList<MeetingRoomBooking> bookings);
}
