/*
 * Carries one device record of three fields and converts it to and from the packer's tagged
 * stream. size predicts the byte count. packData writes a field count, then a type byte before
 * each value. unpackData reads them back in the same fixed order and checks every type byte. The
 * field order in names, packData and unpackData must stay identical, because nothing on the wire
 * names a field; only position ties a value to its field.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A visitor-access device; nEquStatus 1 is online.
 */
public class VisitEquInfo implements PackStruct {
    protected String strEquName_ = "";
    protected String strEquSn_ = "";
    protected int nEquStatus_ = 0;

    /**
     * Builds a new list on each call; its order is the wire order used by packData and unpackData.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("strEquName");
        fieldNames.add("strEquSn");
        fieldNames.add("nEquStatus");
        return fieldNames;
    }

    public String getStrEquName() {
        return this.strEquName_;
    }

    public void setStrEquName(final String v) {
        this.strEquName_ = v;
    }

    public String getStrEquSn() {
        return this.strEquSn_;
    }

    public void setStrEquSn(final String v) {
        this.strEquSn_ = v;
    }

    public int getNEquStatus() {
        return this.nEquStatus_;
    }

    public void setNEquStatus(final int v) {
        this.nEquStatus_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.strEquName_);
        ln += PackData.getSize(this.strEquSn_);
        ln += PackData.getSize(this.nEquStatus_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The leading 3 is the field count; it must equal the entries in names and the number of
        // type bytes written below.
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(this.strEquName_);
        packData.packByte((byte) 3);
        packData.packString(this.strEquSn_);
        packData.packByte((byte) 2);
        packData.packInt(this.nEquStatus_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // Fields are assigned as soon as each one is read, so a type mismatch on a later field
        // throws after the earlier fields have already been overwritten.
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.strEquName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.strEquSn_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.nEquStatus_ = packData.unpackInt();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
