package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * One row of a report's table; the first row is the header.
 */
public class ReportRow implements PackStruct {
    protected ArrayList<String> cells_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(1);
        fieldNames.add("cells");
        return fieldNames;
    }

    public ArrayList<String> getCells() {
        return this.cells_;
    }

    public void setCells(final ArrayList<String> v) {
        this.cells_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 2;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.cells_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.cells_.size());
            for (String _e : this.cells_) {
                ln += PackData.getSize(_e);
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 1);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.cells_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.cells_.size());
            for (String _e : this.cells_) {
                packData.packString(_e);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 1;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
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
            this.cells_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                this.cells_.add(packData.unpackString());
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
