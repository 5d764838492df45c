/*
 * Serializable holder of one booking: its own id, the booked room's id, and start and end times as
 * raw longs. RoomApiWrapper fills it from MeetingRoomBooking, and the booking lists read it back.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * 会议室的一次预定
 */
public class BookRoomVo implements Serializable {
    private long id;
    private long roomId;
    private long startTime;
    private long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
