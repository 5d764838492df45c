/*
 * Carries one vote summary of twelve fields (ids, names, a subject, two times, three int codes and
 * three flags) and converts it to and from the packer's tagged stream. size, packData and
 * unpackData all walk the fields in the order names lists them, and that order is the only thing
 * that ties a value on the wire to a field. size must return exactly what packData writes: one
 * count byte, twelve type bytes and each value's size. unpackData accepts a longer record from a
 * newer sender but rejects a shorter one or any type byte out of place.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A vote as the lists return it: who started it, its subject and deadline, its state and the caller's.
 */
public class VoteOutline implements PackStruct {
    /**
     * Every field defaults to zero, empty or false, so a new instance packs a complete record even
     * if no setter has been called.
     */
    protected long voteId_ = 0;
    protected String userId_ = "";
    protected String userName_ = "";
    protected String subject_ = "";
    protected long createdTime_ = 0;
    protected long endTime_ = 0;
    protected int optType_ = 0;
    protected int voteStatus_ = 0;
    protected int userStatus_ = 0;
    protected boolean isCreatorIncluded_ = false;
    protected boolean isResultShown_ = false;
    protected boolean isRsltShownAtd_ = false;

    /**
     * Builds a new list of the twelve wire names on each call. Adding a field means appending it
     * here and at the end of size, packData and unpackData together, and raising the counts 12 and
     * 13.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(12);
        fieldNames.add("voteId");
        fieldNames.add("userId");
        fieldNames.add("userName");
        fieldNames.add("subject");
        fieldNames.add("createdTime");
        fieldNames.add("endTime");
        fieldNames.add("optType");
        fieldNames.add("voteStatus");
        fieldNames.add("userStatus");
        fieldNames.add("isCreatorIncluded");
        fieldNames.add("isResultShown");
        fieldNames.add("isRsltShownAtd");
        return fieldNames;
    }

    public long getVoteId() {
        return this.voteId_;
    }

    public void setVoteId(final long v) {
        this.voteId_ = v;
    }

    public String getUserId() {
        return this.userId_;
    }

    public void setUserId(final String v) {
        this.userId_ = v;
    }

    public String getUserName() {
        return this.userName_;
    }

    public void setUserName(final String v) {
        this.userName_ = v;
    }

    public String getSubject() {
        return this.subject_;
    }

    public void setSubject(final String v) {
        this.subject_ = v;
    }

    public long getCreatedTime() {
        return this.createdTime_;
    }

    public void setCreatedTime(final long v) {
        this.createdTime_ = v;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public void setEndTime(final long v) {
        this.endTime_ = v;
    }

    public int getOptType() {
        return this.optType_;
    }

    public void setOptType(final int v) {
        this.optType_ = v;
    }

    public int getVoteStatus() {
        return this.voteStatus_;
    }

    public void setVoteStatus(final int v) {
        this.voteStatus_ = v;
    }

    public int getUserStatus() {
        return this.userStatus_;
    }

    public void setUserStatus(final int v) {
        this.userStatus_ = v;
    }

    public boolean getIsCreatorIncluded() {
        return this.isCreatorIncluded_;
    }

    public void setIsCreatorIncluded(final boolean v) {
        this.isCreatorIncluded_ = v;
    }

    public boolean getIsResultShown() {
        return this.isResultShown_;
    }

    public void setIsResultShown(final boolean v) {
        this.isResultShown_ = v;
    }

    public boolean getIsRsltShownAtd() {
        return this.isRsltShownAtd_;
    }

    public void setIsRsltShownAtd(final boolean v) {
        this.isRsltShownAtd_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 13;
        // The starting 13 is one count byte plus twelve type bytes; the value sizes of the longs,
        // strings and ints come from PackData.getSize.
        ln += PackData.getSize(this.voteId_);
        ln += PackData.getSize(this.userId_);
        ln += PackData.getSize(this.userName_);
        ln += PackData.getSize(this.subject_);
        ln += PackData.getSize(this.createdTime_);
        ln += PackData.getSize(this.endTime_);
        ln += PackData.getSize(this.optType_);
        ln += PackData.getSize(this.voteStatus_);
        ln += PackData.getSize(this.userStatus_);
        // Each boolean is counted as a flat single byte rather than through getSize, so this must
        // agree with what packBool writes, or the predicted size drifts.
        ln += 1;
        ln += 1;
        ln += 1;
        return ln;
    }

    public void packData(final PackData packData) {
        // Field count 12, then a type byte and a value for each field: 2 before the long and int
        // values, 3 before the strings, 1 before the booleans.
        packData.packByte((byte) 12);
        packData.packByte((byte) 2);
        packData.packLong(this.voteId_);
        packData.packByte((byte) 3);
        packData.packString(this.userId_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
        packData.packByte((byte) 3);
        packData.packString(this.subject_);
        packData.packByte((byte) 2);
        packData.packLong(this.createdTime_);
        packData.packByte((byte) 2);
        packData.packLong(this.endTime_);
        packData.packByte((byte) 2);
        packData.packInt(this.optType_);
        packData.packByte((byte) 2);
        packData.packInt(this.voteStatus_);
        packData.packByte((byte) 2);
        packData.packInt(this.userStatus_);
        // The flags are the last three fields, so any new field must be written after them,
        // because unpackData reads strictly by position.
        packData.packByte((byte) 1);
        packData.packBool(this.isCreatorIncluded_);
        packData.packByte((byte) 1);
        packData.packBool(this.isResultShown_);
        packData.packByte((byte) 1);
        packData.packBool(this.isRsltShownAtd_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // A count below 12 throws code 3 before any field is read; a count of 13 reads all twelve
        // fields and then skips one.
        final int fn = packData.unpackByte();
        final int ln = 12;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each value is read only after its type byte matches. A mismatch throws code 5 and leaves
        // the fields read so far already overwritten, so a failed call can leave the object partly
        // updated.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // voteId, createdTime and endTime are read with unpackLong, while optType, voteStatus and
        // userStatus use unpackInt, yet all six carry type byte 2, so the type check would not
        // catch two of them swapped in this sequence.
        this.voteId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.subject_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createdTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.optType_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.voteStatus_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userStatus_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isCreatorIncluded_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isResultShown_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isRsltShownAtd_ = packData.unpackBool();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // peekField runs once per unknown field; with a count of 14 it runs twice after
            // isRsltShownAtd.
            packData.peekField();
        }
    }
}
