package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Settings of a new vote.
 */
public class VoteParam implements PackStruct {
    protected boolean isCreatorIncluded_ = false;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(1);
        fieldNames.add("isCreatorIncluded");
        return fieldNames;
    }

    public boolean getIsCreatorIncluded() {
        return this.isCreatorIncluded_;
    }

    public void setIsCreatorIncluded(final boolean v) {
        this.isCreatorIncluded_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 2;
        ln += 1;
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 1);
        packData.packByte((byte) 1);
        packData.packBool(this.isCreatorIncluded_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 1;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isCreatorIncluded_ = packData.unpackBool();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
