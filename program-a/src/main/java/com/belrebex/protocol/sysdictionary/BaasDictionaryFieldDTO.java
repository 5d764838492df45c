/*
 * Holds six values (three longs and three strings) and converts them to and from the PackData wire
 * form. packData writes a field count of 6, then each value behind a type tag, in the order
 * names() lists. unpackData reads that order back, rejects a wrong tag or a count under 6, and
 * skips any fields after the sixth. size() totals the encoded value sizes plus the count and tag
 * bytes.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class BaasDictionaryFieldDTO implements PackStruct {
    /**
     * Fields are declared alphabetically, but the wire order is id, parentId, name, parentCoding,
     * dicCoding, tableId, as used by names(), packData and unpackData.
     */
    protected String dicCoding_;
    protected long id_;
    protected String name_;
    protected String parentCoding_;
    protected long parentId_;
    protected long tableId_;

    /**
     * Builds a new list on each call, in the same order packData writes and unpackData reads the
     * values.
     */
    public static ArrayList<String> names() {
        ArrayList<String> tmp = new ArrayList<>(6);
        tmp.add("id");
        tmp.add("parentId");
        tmp.add("name");
        tmp.add("parentCoding");
        tmp.add("dicCoding");
        tmp.add("tableId");
        return tmp;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(long id) {
        this.id_ = id;
    }

    public long getParentId() {
        return this.parentId_;
    }

    public void setParentId(long parentId) {
        this.parentId_ = parentId;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public String getParentCoding() {
        return this.parentCoding_;
    }

    public void setParentCoding(String parentCoding) {
        this.parentCoding_ = parentCoding;
    }

    public String getDicCoding() {
        return this.dicCoding_;
    }

    public void setDicCoding(String dicCoding) {
        this.dicCoding_ = dicCoding;
    }

    public long getTableId() {
        return this.tableId_;
    }

    public void setTableId(long tableId) {
        this.tableId_ = tableId;
    }

    /**
     * The constant 7 is the one count byte plus six one-byte type tags; the rest is each value's
     * size from PackData.getSize.
     */
    public int size() {
        return (((((PackData.getSize(this.id_) + 7) + PackData.getSize(this.parentId_)) + PackData.getSize(this.name_)) + PackData.getSize(this.parentCoding_)) + PackData.getSize(this.dicCoding_)) + PackData.getSize(this.tableId_);
    }

    /**
     * Tag 2 comes before each long and tag 3 before each string. unpackData checks these same
     * tags, so changing one side without the other makes decoding fail with PACK_TYPEMATCH_ERROR.
     */
    public void packData(PackData packData_p) {
        packData_p.packByte((byte) 6);
        packData_p.packByte((byte) 2);
        packData_p.packLong(this.id_);
        packData_p.packByte((byte) 2);
        packData_p.packLong(this.parentId_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.name_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.parentCoding_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.dicCoding_);
        packData_p.packByte((byte) 2);
        packData_p.packLong(this.tableId_);
    }

    /**
     * realSize is the sender's field count; a count under 6 throws PACK_LENGTH_ERROR. Fields are
     * then read strictly in wire order, each after its tag is checked. Nothing is reset first, so
     * values read before a later mismatch stay assigned on this object. For a count of 8, the loop
     * at the end calls peekField twice, for i = 6 and 7.
     */
    public void unpackData(PackData packData_p) throws PackException {
        byte realSize = packData_p.unpackByte();
        if (realSize < (byte) 6) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
            this.id_ = packData_p.unpackLong();
            if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
                this.parentId_ = packData_p.unpackLong();
                if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                    this.name_ = packData_p.unpackString();
                    if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                        this.parentCoding_ = packData_p.unpackString();
                        if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                            this.dicCoding_ = packData_p.unpackString();
                            if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
                                this.tableId_ = packData_p.unpackLong();
                                // skip fields added by newer protocol versions
                                for (int i = 6; i < realSize; i++) {
                                    packData_p.peekField();
                                }
                                return;
                            }
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        }
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
}
