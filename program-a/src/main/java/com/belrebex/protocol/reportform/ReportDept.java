/*
 * Carries a department's id, name and list of report types, and converts it to and from the pack
 * wire format. packData writes a field count of 3, followed by type-tagged fields. size predicts
 * that byte length by summing the same parts, including each nested ReportType's own size.
 * unpackData reads the fields back in the same order and hands each list element to
 * ReportType.unpackData. The field order in names, size, packData and unpackData must stay in
 * step.
 */
package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A department that publishes reports, with its report types.
 */
public class ReportDept implements PackStruct {
    protected long deptId_ = 0;
    protected String deptName_ = "";
    /**
     * Null is packed as a zero count and comes back from unpackData as an empty list, never null.
     */
    protected ArrayList<ReportType> types_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("deptId");
        fieldNames.add("deptName");
        fieldNames.add("types");
        return fieldNames;
    }

    public long getDeptId() {
        return this.deptId_;
    }

    public void setDeptId(final long v) {
        this.deptId_ = v;
    }

    public String getDeptName() {
        return this.deptName_;
    }

    public void setDeptName(final String v) {
        this.deptName_ = v;
    }

    public ArrayList<ReportType> getTypes() {
        return this.types_;
    }

    public void setTypes(final ArrayList<ReportType> v) {
        this.types_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.deptId_);
        ln += PackData.getSize(this.deptName_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.types_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.types_.size());
            for (ReportType _e : this.types_) {
                // Each element's size already includes its own field-count and type bytes, because
                // ReportType.packData writes them itself.
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // Field count; it must equal the ln of 3 that unpackData requires.
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(this.deptId_);
        packData.packByte((byte) 3);
        packData.packString(this.deptName_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.types_ == null) {
            // The byte 0 stands in for the count when the list is null; size adds exactly 1 for
            // this case.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.types_.size());
            for (ReportType _e : this.types_) {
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
        // Fields are stored as soon as they are read, so a failure on a later field leaves deptId,
        // and possibly deptName, already replaced.
        this.deptId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.deptName_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The capacity is taken only after the range check, so a negative count never reaches
            // the ArrayList constructor.
            this.types_ = new ArrayList<ReportType>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                ReportType _e = new ReportType();
                // Each element reads its own field count and skips its own extra fields, keeping
                // the stream aligned for the next element.
                _e.unpackData(packData);
                this.types_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
