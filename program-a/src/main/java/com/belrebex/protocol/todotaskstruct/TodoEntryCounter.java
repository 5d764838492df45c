package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A to-do count of one business type.
 */
public class TodoEntryCounter implements PackStruct {
    protected String businessType_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(1);
        fieldNames.add("businessType");
        return fieldNames;
    }

    public String getBusinessType() {
        return this.businessType_;
    }

    public void setBusinessType(final String v) {
        this.businessType_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 2;
        ln += PackData.getSize(this.businessType_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 1);
        packData.packByte((byte) 3);
        packData.packString(this.businessType_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 1;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.businessType_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
