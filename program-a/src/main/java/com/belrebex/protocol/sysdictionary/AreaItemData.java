/*
 * Holds one area dictionary entry (its parent id, name and coding string) and converts it to and
 * from the pack wire format. names() lists the field names in the order packData writes them.
 * size() gives the buffer length that packData fills with a count of 3 and a tag and value per
 * field. unpackData reads the same sequence back and checks each tag before its value.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An area of the area dictionary; parentId 0 marks the root entry.
 */
public class AreaItemData implements PackStruct {
    protected long parentId_ = 0;
    protected String name_ = "";
    protected String dicCoding_ = "";

    /**
     * Builds a new list on each call, ordered as the fields are packed and unpacked.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("parentId");
        fieldNames.add("name");
        fieldNames.add("dicCoding");
        return fieldNames;
    }

    public long getParentId() {
        return this.parentId_;
    }

    public void setParentId(final long v) {
        this.parentId_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public String getDicCoding() {
        return this.dicCoding_;
    }

    public void setDicCoding(final String v) {
        this.dicCoding_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.parentId_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.dicCoding_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        // Tag 2 precedes the long value and tag 3 precedes each string value; unpackData checks
        // these same tags.
        packData.packByte((byte) 2);
        packData.packLong(this.parentId_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 3);
        packData.packString(this.dicCoding_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count; a count above 3 is accepted, and its extra fields are
        // skipped at the end.
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A wrong tag raises code 5 (PACK_TYPEMATCH_ERROR), distinct from code 3 for a short field
        // count, and fields already read stay overwritten.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.parentId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.dicCoding_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // With fn of 4 this runs once, for the single unknown field.
            packData.peekField();
        }
    }
}
