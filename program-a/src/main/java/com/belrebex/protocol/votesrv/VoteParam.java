/*
 * Holds the settings of a new vote and converts them to and from the packed wire form. packData
 * and unpackData walk the same seven fields in the same fixed order, and each field is preceded by
 * a one-byte type tag. size() has to count exactly the bytes that packData writes, so that a
 * buffer sized by it fits the output. Reading requires all seven fields and skips any extra fields
 * that follow them.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * The settings of a new vote: subject, deadline, single or multiple choice, the options and who sees the result.
 */
public class VoteParam implements PackStruct {
    /**
     * Packed first; size() counts one byte for each boolean value, here and for the two result
     * flags.
     */
    protected boolean isCreatorIncluded_ = false;
    protected String subject_ = "";
    protected long endTime_ = 0;
    protected int optType_ = 0;
    protected boolean isResultShown_ = false;
    protected boolean isRsltShownAtd_ = false;
    /**
     * Null is allowed when packing. unpackData replaces this field with a new list, so after a
     * successful read it is never null.
     */
    protected ArrayList<String> options_ = null;

    /**
     * Returns a new list on each call with the wire field names in packing order; this order must
     * stay in step with packData and unpackData.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(7);
        fieldNames.add("isCreatorIncluded");
        fieldNames.add("subject");
        fieldNames.add("endTime");
        fieldNames.add("optType");
        fieldNames.add("isResultShown");
        fieldNames.add("isRsltShownAtd");
        fieldNames.add("options");
        return fieldNames;
    }

    public boolean getIsCreatorIncluded() {
        return this.isCreatorIncluded_;
    }

    public void setIsCreatorIncluded(final boolean v) {
        this.isCreatorIncluded_ = v;
    }

    public String getSubject() {
        return this.subject_;
    }

    public void setSubject(final String v) {
        this.subject_ = v;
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

    public ArrayList<String> getOptions() {
        return this.options_;
    }

    public void setOptions(final ArrayList<String> v) {
        this.options_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 8;
        // This is the isCreatorIncluded value; the two single bytes further down are the
        // isResultShown and isRsltShownAtd values.
        ln += 1;
        ln += PackData.getSize(this.subject_);
        ln += PackData.getSize(this.endTime_);
        ln += PackData.getSize(this.optType_);
        ln += 1;
        ln += 1;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.options_ == null) {
            ln += 1;
        } else {
            // A non-null list sizes its count through getSize, matching the packInt in packData,
            // and then sizes each string the way packString writes it.
            ln += PackData.getSize(this.options_.size());
            for (String _e : this.options_) {
                ln += PackData.getSize(_e);
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // 7 is the field count, and unpackData reads it first and rejects anything below 7.
        packData.packByte((byte) 7);
        packData.packByte((byte) 1);
        packData.packBool(this.isCreatorIncluded_);
        packData.packByte((byte) 3);
        packData.packString(this.subject_);
        packData.packByte((byte) 2);
        packData.packLong(this.endTime_);
        packData.packByte((byte) 2);
        packData.packInt(this.optType_);
        packData.packByte((byte) 1);
        packData.packBool(this.isResultShown_);
        packData.packByte((byte) 1);
        packData.packBool(this.isRsltShownAtd_);
        // Tag 4 marks a list, and the 3 after it is the element tag for strings, the same tag that
        // subject uses.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.options_ == null) {
            // A null list is written as one 0 byte instead of a count; size() reserves exactly one
            // byte for this case.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.options_.size());
            for (String _e : this.options_) {
                packData.packString(_e);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn can exceed 7 when the sender packs more fields, and the loop at the end consumes
        // those extra fields.
        final int fn = packData.unpackByte();
        final int ln = 7;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each tag is checked before its value is read. A mismatch throws code 5, and fields
        // already read stay overwritten, so a failed read can leave this object half updated.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isCreatorIncluded_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.subject_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.optType_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isResultShown_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isRsltShownAtd_ = packData.unpackBool();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Any list set earlier is replaced, not appended to.
            this.options_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                String _e = packData.unpackString();
                this.options_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // Runs fn − 7 times; for example, a body declaring 9 fields has 2 fields skipped here.
            packData.peekField();
        }
    }
}
