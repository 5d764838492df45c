package com.belrebex.protocol.disksrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A shared space of the cloud disk.
 */
public class DiskShare implements PackStruct {
    protected long shareId_ = 0;
    protected String name_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("shareId");
        fieldNames.add("name");
        return fieldNames;
    }

    public long getShareId() {
        return this.shareId_;
    }

    public void setShareId(final long v) {
        this.shareId_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 3;
        ln += PackData.getSize(this.shareId_);
        ln += PackData.getSize(this.name_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(this.shareId_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 2;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.shareId_ = packData.unpackLong();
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
