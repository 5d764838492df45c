package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Extra data of an organization shown on the admin page.
 */
public class OrgExtraData implements PackStruct {
    protected String industryName_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(1);
        fieldNames.add("industryName");
        return fieldNames;
    }

    public String getIndustryName() {
        return this.industryName_;
    }

    public void setIndustryName(final String v) {
        this.industryName_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 2;
        ln += PackData.getSize(this.industryName_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 1);
        packData.packByte((byte) 3);
        packData.packString(this.industryName_);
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
        this.industryName_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
