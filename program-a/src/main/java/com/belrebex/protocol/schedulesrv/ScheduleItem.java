/*
 * Holds one agenda item and converts it to and from the tagged binary form that PackData reads and
 * writes. A caller first asks size() for the exact byte count so it can allocate the output
 * buffer, then calls packData. packData writes a field count of 11, then a type tag and a value
 * for each field in a fixed order. unpackData reads the fields back in that same order, checks
 * each tag and skips any trailing fields. The member-list helpers and expect are package-level, so
 * ScheduleMember and ScheduleSrvClient reuse the same tag checking.
 */
package com.belrebex.protocol.schedulesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * One item of the agenda. type: 1 memo, 2 team remind (notice), 3 meeting, 5 remind (matter),
 * 6 holiday, 7 team schedule, 10 calendar event; times in ms; status 0 normal, 1 cancelled; the
 * creator and its name; the members with their answers; detail: the item's own settings (JSON).
 */
public class ScheduleItem implements PackStruct {
    protected long id_ = 0;
    protected int type_ = 0;
    protected String creator_ = "";
    protected String creatorName_ = "";
    protected long beginTime_ = 0;
    protected long endTime_ = 0;
    protected String content_ = "";
    protected int status_ = 0;
    /**
     * Starts null rather than empty. size and packData accept null and write it as a zero count,
     * so a reader gets a list with no elements where this side had null.
     */
    protected ArrayList<ScheduleMember> members_ = null;
    protected String detail_ = "";
    protected long createTime_ = 0;

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public int getType() {
        return this.type_;
    }

    public void setType(final int v) {
        this.type_ = v;
    }

    public String getCreator() {
        return this.creator_;
    }

    public void setCreator(final String v) {
        this.creator_ = v;
    }

    public String getCreatorName() {
        return this.creatorName_;
    }

    public void setCreatorName(final String v) {
        this.creatorName_ = v;
    }

    public long getBeginTime() {
        return this.beginTime_;
    }

    public void setBeginTime(final long v) {
        this.beginTime_ = v;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public void setEndTime(final long v) {
        this.endTime_ = v;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(final String v) {
        this.content_ = v;
    }

    public int getStatus() {
        return this.status_;
    }

    public void setStatus(final int v) {
        this.status_ = v;
    }

    /**
     * May be null on an item that was never filled by setMembers or unpackData.
     */
    public ArrayList<ScheduleMember> getMembers() {
        return this.members_;
    }

    public void setMembers(final ArrayList<ScheduleMember> v) {
        this.members_ = v;
    }

    public String getDetail() {
        return this.detail_;
    }

    public void setDetail(final String v) {
        this.detail_ = v;
    }

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(final long v) {
        this.createTime_ = v;
    }

    /**
     * Must equal the number of bytes packData writes, because callers such as
     * ScheduleSrvClient.__packSaveItem allocate exactly this many. A field added to packData needs
     * its value added here and its type byte added to the 13.
     */
    public int size() {
        // One count byte and one type byte per field (two for the list), then the values.
        int ln = 13;
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.type_);
        ln += PackData.getSize(this.creator_);
        ln += PackData.getSize(this.creatorName_);
        ln += PackData.getSize(this.beginTime_);
        ln += PackData.getSize(this.endTime_);
        ln += PackData.getSize(this.content_);
        ln += PackData.getSize(this.status_);
        ln += membersSize(this.members_);
        ln += PackData.getSize(this.detail_);
        ln += PackData.getSize(this.createTime_);
        return ln;
    }

    /**
     * Writes into a buffer that has already been sized. The field order and tags must match
     * unpackData exactly, because the reader tells fields apart only by their position.
     */
    public void packData(final PackData packData) {
        packData.packByte((byte) 11);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 2);
        packData.packInt(this.type_);
        packData.packByte((byte) 3);
        packData.packString(this.creator_);
        packData.packByte((byte) 3);
        packData.packString(this.creatorName_);
        packData.packByte((byte) 2);
        packData.packLong(this.beginTime_);
        packData.packByte((byte) 2);
        packData.packLong(this.endTime_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        packData.packByte((byte) 2);
        packData.packInt(this.status_);
        packMembers(packData, this.members_);
        packData.packByte((byte) 3);
        packData.packString(this.detail_);
        packData.packByte((byte) 2);
        packData.packLong(this.createTime_);
    }

    /**
     * Overwrites this object's fields in place. If a PackException is thrown partway, the fields
     * read before it keep their new values and the later ones keep their old values.
     */
    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 11;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        expect(packData, (byte) 2);
        this.id_ = packData.unpackLong();
        expect(packData, (byte) 2);
        this.type_ = packData.unpackInt();
        expect(packData, (byte) 3);
        this.creator_ = packData.unpackString();
        expect(packData, (byte) 3);
        this.creatorName_ = packData.unpackString();
        expect(packData, (byte) 2);
        this.beginTime_ = packData.unpackLong();
        expect(packData, (byte) 2);
        this.endTime_ = packData.unpackLong();
        expect(packData, (byte) 3);
        this.content_ = packData.unpackString();
        expect(packData, (byte) 2);
        this.status_ = packData.unpackInt();
        // unpackMembers checks the list tag itself, so no expect call comes before it.
        this.members_ = unpackMembers(packData);
        expect(packData, (byte) 3);
        this.detail_ = packData.unpackString();
        expect(packData, (byte) 2);
        this.createTime_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // For example, a count byte of 13 makes this loop skip two fields. Without the skip,
            // the next struct in the stream would start reading from inside those two fields.
            packData.peekField();
        }
    }

    /**
     * Consumes one field type from the stream and throws code 5 when its base type does not match.
     * A misaligned stream therefore fails at the first wrong tag instead of decoding wrong values.
     */
    static void expect(PackData packData, byte type) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    /** The values of a list<ScheduleMember> field (its type bytes not counted): the count and the elements; null costs the single 0 count. */
    static int membersSize(ArrayList<ScheduleMember> members) {
        if (members == null) {
            return 1;
        }
        int ln = PackData.getSize(members.size());
        for (ScheduleMember _e : members) {
            ln += _e.size();
        }
        return ln;
    }

    /**
     * Always writes the list tag 4 and then the element tag 6, whether or not the list is null.
     * These are the two type bytes that size counts for this field.
     */
    static void packMembers(PackData packData, ArrayList<ScheduleMember> members) {
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (members == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(members.size());
            for (ScheduleMember _e : members) {
                _e.packData(packData);
            }
        }
    }

    static ArrayList<ScheduleMember> unpackMembers(PackData packData) throws PackException {
        expect(packData, (byte) 4);
        int _size = packData.unpackInt();
        // Negative counts and counts over 10485760 are rejected before allocating.
        if (_size > 10 * 1024 * 1024 || _size < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // The capacity comes from the count checked just above. Each element reads its own field
        // count and tags, so one malformed element makes the whole item fail with a PackException.
        ArrayList<ScheduleMember> members = new ArrayList<ScheduleMember>(_size);
        for (int _i = 0; _i < _size; ++_i) {
            ScheduleMember _e = new ScheduleMember();
            _e.unpackData(packData);
            members.add(_e);
        }
        return members;
    }
}
