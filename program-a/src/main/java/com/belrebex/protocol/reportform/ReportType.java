/*
 * Moves a report type's id, name and list of ReportOutline entries through the PackData format: a
 * field count of 3, then a tag and value for each field. size() predicts the bytes packData
 * writes, adding each outline's own size(). unpackData reads the fields back in the same order and
 * checks each tag, so size, packData and unpackData must change together. Each list element is a
 * full ReportOutline body with its own count byte, so outlines nest inside this struct's bytes.
 */
package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A type (topic) of reports and its reports.
 */
public class ReportType implements PackStruct {
    protected long typeId_ = 0;
    protected String typeName_ = "";
    /**
     * Null until set or unpacked; packData sends a null list as a zero count, and unpackData
     * always assigns a new list, so after a read this is never null.
     */
    protected ArrayList<ReportOutline> reports_ = null;

    /**
     * The field names, in the order packData writes the fields.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("typeId");
        fieldNames.add("typeName");
        fieldNames.add("reports");
        return fieldNames;
    }

    public long getTypeId() {
        return this.typeId_;
    }

    public void setTypeId(final long v) {
        this.typeId_ = v;
    }

    public String getTypeName() {
        return this.typeName_;
    }

    public void setTypeName(final String v) {
        this.typeName_ = v;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change what size() counts
     * and packData writes next.
     */
    public ArrayList<ReportOutline> getReports() {
        return this.reports_;
    }

    public void setReports(final ArrayList<ReportOutline> v) {
        this.reports_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.typeId_);
        ln += PackData.getSize(this.typeName_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.reports_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.reports_.size());
            for (ReportOutline _e : this.reports_) {
                // Each outline adds its own count byte, two tag bytes and its id and title, as
                // ReportOutline.size() sums them.
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(this.typeId_);
        packData.packByte((byte) 3);
        packData.packString(this.typeName_);
        packData.packByte((byte) 4);
        // The 6 after the list tag gives the element kind; the loop then writes each outline's
        // whole body in turn.
        packData.packByte((byte) 6);
        if (this.reports_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.reports_.size());
            for (ReportOutline _e : this.reports_) {
                _e.packData(packData);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.typeId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.typeName_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // A PackException from any outline leaves typeId_ and typeName_ already overwritten
            // and reports_ partly filled; nothing is rolled back.
            this.reports_ = new ArrayList<ReportOutline>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                ReportOutline _e = new ReportOutline();
                _e.unpackData(packData);
                this.reports_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
