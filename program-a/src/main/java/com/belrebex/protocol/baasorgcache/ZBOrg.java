/*
 * Holds one organization entry (two longs and a name) and converts it to and from the packed wire
 * form used by the org cache replies. size gives the exact byte count that packData writes.
 * unpackData reads the fields back in the same order, orgId, groupId, then name, and checks each
 * one's tag before reading its value.
 */
package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An organization a matter can be transferred to.
 */
public class ZBOrg implements PackStruct {
    /**
     * Defaults of 0 and the empty string mean an unpacked or new object never holds a null name.
     */
    protected long orgId_ = 0;
    protected long groupId_ = 0;
    protected String name_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("orgId");
        fieldNames.add("groupId");
        fieldNames.add("name");
        return fieldNames;
    }

    public long getOrgId() {
        return this.orgId_;
    }

    public void setOrgId(final long v) {
        this.orgId_ = v;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(final long v) {
        this.groupId_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    /**
     * 4 is one count byte plus one type byte for each of the three fields (1 + 3).
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.orgId_);
        ln += PackData.getSize(this.groupId_);
        ln += PackData.getSize(this.name_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The field count comes first. Each value is then preceded by its tag: 2 before each long,
        // 3 before the string.
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(this.orgId_);
        packData.packByte((byte) 2);
        packData.packLong(this.groupId_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Fields are matched by position, so orgId, groupId and name must be read in the same
        // order packData writes them.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.orgId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.groupId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
