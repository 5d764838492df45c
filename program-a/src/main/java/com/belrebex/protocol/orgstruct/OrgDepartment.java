/*
 * Holds one department row and moves it through the packer's binary form. packData writes a count
 * byte, then a tag and value for id, name, parentId, sequence and userCounts in that order.
 * unpackData reads the same order and checks each tag before its value. size() adds up the bytes
 * packData writes, and names() gives the field names in that order. A change to the field list has
 * to be made in all four places at once.
 */
package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A department of an organisation; parentId 0 is a department at the top of the tree.
 */
public class OrgDepartment implements PackStruct {
    protected long id_ = 0;
    protected String name_ = "";
    protected long parentId_ = 0;
    protected int sequence_ = 0;
    protected long userCounts_ = 0;

    /**
     * Returns a new list on each call, in wire order; its length 5 matches the count packData
     * writes.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("parentId");
        fieldNames.add("sequence");
        fieldNames.add("userCounts");
        return fieldNames;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public long getParentId() {
        return this.parentId_;
    }

    public void setParentId(final long v) {
        this.parentId_ = v;
    }

    public int getSequence() {
        return this.sequence_;
    }

    public void setSequence(final int v) {
        this.sequence_ = v;
    }

    public long getUserCounts() {
        return this.userCounts_;
    }

    public void setUserCounts(final long v) {
        this.userCounts_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        // Starting from the 6 fixed bytes (1 count + 5 tags), each call adds the packed size of
        // one value.
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.parentId_);
        ln += PackData.getSize(this.sequence_);
        ln += PackData.getSize(this.userCounts_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 2);
        packData.packLong(this.parentId_);
        packData.packByte((byte) 2);
        // sequence is an int while id, parentId and userCounts are longs, yet all four use tag 2;
        // swapping their order would make the reader use the wrong width.
        packData.packInt(this.sequence_);
        packData.packByte((byte) 2);
        packData.packLong(this.userCounts_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            // For a count of 3 this throws code 3, and no field has been changed.
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each mismatch throws code 5 mid-read, leaving the fields before it already overwritten.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.parentId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.sequence_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userCounts_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // A sender writing 6 fields makes this skip one, and the extra value is not kept.
            packData.peekField();
        }
    }
}
