/*
 * Event carrying the id of a changed meeting, the kind of change as an int, and a time value.
 */
package com.belrebex.core.eventbus;

/**
 * A meeting changed (type) at time.
 */
public class MeetChangeEvent {
    public long meetingId;
    public int type;
    public long time;

    public MeetChangeEvent(long meetingId, int type, long time) {
        this.meetingId = meetingId;
        this.type = type;
        this.time = time;
    }
}
