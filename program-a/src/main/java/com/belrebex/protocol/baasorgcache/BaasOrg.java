package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An organization of the user; groupId 0 marks one that belongs to no group.
 */
public class BaasOrg implements PackStruct {
    protected String orgName_ = "";
    protected long groupId_ = 0;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("orgName");
        fieldNames.add("groupId");
        return fieldNames;
    }

    public String getOrgName() {
        return this.orgName_;
    }

    public void setOrgName(final String v) {
        this.orgName_ = v;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(final long v) {
        this.groupId_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 3;
        ln += PackData.getSize(this.orgName_);
        ln += PackData.getSize(this.groupId_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(this.orgName_);
        packData.packByte((byte) 2);
        packData.packLong(this.groupId_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 2;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.orgName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.groupId_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
