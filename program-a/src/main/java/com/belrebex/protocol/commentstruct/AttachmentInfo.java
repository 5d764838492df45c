/*
 * Holds one attachment's three values and converts them to and from the packed wire form. size
 * gives the byte length a buffer needs, packData writes a field count and then a type tag and
 * value per field, and unpackData reads that layout back in the same order. names, size, packData
 * and unpackData share one field order, so a field added to one must go into all four at the same
 * position.
 */
package com.belrebex.protocol.commentstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A comment attachment; source 2 is a cloud-disk file described by JSON in originalUrl.
 */
public class AttachmentInfo implements PackStruct {
    /**
     * Defaults of 0 and empty strings mean an instance whose setters were never called still packs
     * a value for every field.
     */
    protected int source_ = 0;
    protected String name_ = "";
    protected String originalUrl_ = "";

    /**
     * Builds a new list on each call, with the names in the order packData writes the fields.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("source");
        fieldNames.add("name");
        fieldNames.add("originalUrl");
        return fieldNames;
    }

    public int getSource() {
        return this.source_;
    }

    public void setSource(final int v) {
        this.source_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public String getOriginalUrl() {
        return this.originalUrl_;
    }

    public void setOriginalUrl(final String v) {
        this.originalUrl_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.source_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.originalUrl_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The count 3 must equal the number of fields written after it and the ln that unpackData
        // checks; tag 2 goes before the int field and tag 3 before each string.
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packInt(this.source_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 3);
        packData.packString(this.originalUrl_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        // With fn of 5, for example, the three known fields are read and the loop below calls
        // peekField twice, for i of 3 and 4.
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Each field is assigned as soon as it is read, so a type mismatch on a later tag throws
        // with the earlier fields already overwritten.
        this.source_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.originalUrl_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
