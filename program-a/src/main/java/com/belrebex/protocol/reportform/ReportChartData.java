package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * One chart of a report: the items' names and their values as decimal strings (the wire has no floating-point type).
 */
public class ReportChartData implements PackStruct {
    protected String title_ = "";
    protected ArrayList<String> names_ = null;
    protected ArrayList<String> values_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("title");
        fieldNames.add("names");
        fieldNames.add("values");
        return fieldNames;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public ArrayList<String> getNames() {
        return this.names_;
    }

    public void setNames(final ArrayList<String> v) {
        this.names_ = v;
    }

    public ArrayList<String> getValues() {
        return this.values_;
    }

    public void setValues(final ArrayList<String> v) {
        this.values_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.title_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.names_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.names_.size());
            for (String _e : this.names_) {
                ln += PackData.getSize(_e);
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.values_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.values_.size());
            for (String _e : this.values_) {
                ln += PackData.getSize(_e);
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.names_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.names_.size());
            for (String _e : this.names_) {
                packData.packString(_e);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.values_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.values_.size());
            for (String _e : this.values_) {
                packData.packString(_e);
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
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.names_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                this.names_.add(packData.unpackString());
            }
        }
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.values_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                this.values_.add(packData.unpackString());
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
