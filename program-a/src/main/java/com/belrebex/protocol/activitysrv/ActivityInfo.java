/*
 * Holds one activity record and converts it to and from the packed format that the ActivitySrv
 * calls send and receive. size gives the byte length that packData will write, so a caller
 * allocates a buffer of that length, calls resetOutBuff, then packData. unpackData reads the same
 * layout back, in the same field order that names lists. names, size, packData and unpackData must
 * keep that field order in step with each other and with the other end of the wire.
 */
package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A company activity: when and where, how many signed up and whether the caller did.
 */
public class ActivityInfo implements PackStruct {
    /**
     * Every field starts at zero, false or the empty string, so a freshly built record can be
     * sized and packed without first calling every setter.
     */
    protected long id_ = 0;
    protected String title_ = "";
    protected long typeId_ = 0;
    protected long startTime_ = 0;
    protected long endTime_ = 0;
    protected String address_ = "";
    protected String content_ = "";
    protected int joinCount_ = 0;
    protected boolean joined_ = false;

    /**
     * Builds a new list on each call, in the order packData writes the fields, so index i names
     * the i-th packed field.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(9);
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("typeId");
        fieldNames.add("startTime");
        fieldNames.add("endTime");
        fieldNames.add("address");
        fieldNames.add("content");
        fieldNames.add("joinCount");
        fieldNames.add("joined");
        return fieldNames;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public long getTypeId() {
        return this.typeId_;
    }

    public void setTypeId(final long v) {
        this.typeId_ = v;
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

    public String getAddress() {
        return this.address_;
    }

    public void setAddress(final String v) {
        this.address_ = v;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(final String v) {
        this.content_ = v;
    }

    public int getJoinCount() {
        return this.joinCount_;
    }

    public void setJoinCount(final int v) {
        this.joinCount_ = v;
    }

    public boolean getJoined() {
        return this.joined_;
    }

    public void setJoined(final boolean v) {
        this.joined_ = v;
    }

    /**
     * Must match packData byte for byte: the create request in ActivitySrvClient allocates its
     * array from this value before packing, so a field added to packData but not counted here
     * leaves the array the wrong size.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 10;
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.typeId_);
        ln += PackData.getSize(this.startTime_);
        ln += PackData.getSize(this.endTime_);
        ln += PackData.getSize(this.address_);
        ln += PackData.getSize(this.content_);
        ln += PackData.getSize(this.joinCount_);
        // The boolean is counted as one byte rather than through getSize.
        ln += 1;
        return ln;
    }

    public void packData(final PackData packData) {
        // The count 9 must equal the number of tag/value pairs that follow, because the reader
        // compares it against the number of fields it expects.
        packData.packByte((byte) 9);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 2);
        packData.packLong(this.typeId_);
        packData.packByte((byte) 2);
        packData.packLong(this.startTime_);
        packData.packByte((byte) 2);
        packData.packLong(this.endTime_);
        packData.packByte((byte) 3);
        packData.packString(this.address_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        packData.packByte((byte) 2);
        // joinCount is an int but carries the same tag as the long fields, and the reader checks
        // only the tag, so unpackData must read it with unpackInt to stay aligned.
        packData.packInt(this.joinCount_);
        packData.packByte((byte) 1);
        packData.packBool(this.joined_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count; a sender with more than the 9 fields known here is still
        // accepted.
        final int fn = packData.unpackByte();
        final int ln = 9;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each tag is checked before its value is read, and a mismatch throws; fields read before
        // the failure keep their new values, so a failed unpack can leave this record partly
        // overwritten.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.typeId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.startTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.address_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.joinCount_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.joined_ = packData.unpackBool();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
