/*
 * Holds one booking as four longs and moves it to and from the PackData tagged layout that
 * MeetingRoomClient uses in its requests and replies. Writing and reading follow one fixed order
 * (id, roomId, startTime, endTime), each value behind its own tag 2. size() must count exactly the
 * bytes packData() writes, because callers size their output arrays with it before packing.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A booking of a room for [startTime, endTime) in ms; its id is the paging cursor of the booking lists.
 */
public class MeetingRoomBooking implements PackStruct {
    protected long id_ = 0;
    protected long roomId_ = 0;
    protected long startTime_ = 0;
    protected long endTime_ = 0;

    /**
     * Returns a new list on every call, with the fields in the same order packData writes them and
     * unpackData reads them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("id");
        fieldNames.add("roomId");
        fieldNames.add("startTime");
        fieldNames.add("endTime");
        return fieldNames;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public long getRoomId() {
        return this.roomId_;
    }

    public void setRoomId(final long v) {
        this.roomId_ = v;
    }

    public long getStartTime() {
        return this.startTime_;
    }

    public void setStartTime(final long v) {
        this.startTime_ = v;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public void setEndTime(final long v) {
        this.endTime_ = v;
    }

    /**
     * __packBookMeetingRoom adds this result to an exactly sized array, so any field added to
     * packData must be added here as well.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 5;
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.roomId_);
        ln += PackData.getSize(this.startTime_);
        ln += PackData.getSize(this.endTime_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The leading byte is the field count; a reader of this layout rejects fewer than 4 and
        // steps over any beyond 4.
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 2);
        packData.packLong(this.roomId_);
        packData.packByte((byte) 2);
        packData.packLong(this.startTime_);
        packData.packByte((byte) 2);
        packData.packLong(this.endTime_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 4;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A wrong tag throws after the earlier fields were already assigned, so a failed read can
        // leave this object partly overwritten.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.roomId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.startTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endTime_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
