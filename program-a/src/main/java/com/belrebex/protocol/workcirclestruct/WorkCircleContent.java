/*
 * Holds thirteen values (two longs, two ints and nine strings) and converts them to and from the
 * PackData wire form. packData writes a field count of 13, then each value behind a type tag, in
 * the order names() gives. unpackData reads that order back, demands a count of at least 13 and a
 * matching tag before each value, and skips any fields after the thirteenth. size() totals the
 * encoded value sizes plus the count and tag bytes.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class WorkCircleContent implements PackStruct {
    /**
     * Declared alphabetically; the wire order is id, time, type, subType, typeName, uid, name,
     * deptName, title, text, address, atUsers, pics.
     */
    protected String address_;
    protected String atUsers_;
    protected String deptName_;
    protected long id_;
    protected String name_;
    protected String pics_;
    protected int subType_;
    protected String text_;
    protected long time_;
    protected String title_;
    protected String typeName_;
    protected int type_;
    protected String uid_;

    /**
     * Builds a new list on each call, sized for its 13 names and in the order packData writes and
     * unpackData reads. Adding a field means updating this list, both pack methods and size()
     * together.
     */
    public static ArrayList<String> names() {
        ArrayList<String> tmp = new ArrayList<>(13);
        tmp.add("id");
        tmp.add("time");
        tmp.add("type");
        tmp.add("subType");
        tmp.add("typeName");
        tmp.add("uid");
        tmp.add("name");
        tmp.add("deptName");
        tmp.add("title");
        tmp.add("text");
        tmp.add("address");
        tmp.add("atUsers");
        tmp.add("pics");
        return tmp;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(long id) {
        this.id_ = id;
    }

    public long getTime() {
        return this.time_;
    }

    public void setTime(long time) {
        this.time_ = time;
    }

    public int getType() {
        return this.type_;
    }

    public void setType(int type) {
        this.type_ = type;
    }

    public int getSubType() {
        return this.subType_;
    }

    public void setSubType(int subType) {
        this.subType_ = subType;
    }

    public String getTypeName() {
        return this.typeName_;
    }

    public void setTypeName(String typeName) {
        this.typeName_ = typeName;
    }

    public String getUid() {
        return this.uid_;
    }

    public void setUid(String uid) {
        this.uid_ = uid;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public String getDeptName() {
        return this.deptName_;
    }

    public void setDeptName(String deptName) {
        this.deptName_ = deptName;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public String getText() {
        return this.text_;
    }

    public void setText(String text) {
        this.text_ = text;
    }

    public String getAddress() {
        return this.address_;
    }

    public void setAddress(String address) {
        this.address_ = address;
    }

    public String getAtUsers() {
        return this.atUsers_;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers_ = atUsers;
    }

    public String getPics() {
        return this.pics_;
    }

    public void setPics(String pics) {
        this.pics_ = pics;
    }

    /**
     * 14 is the single count byte plus one tag byte for each of the 13 values. Each value's own
     * size comes from PackData.getSize, with the overload chosen by the long, int or String type.
     */
    public int size() {
        return ((((((((((((PackData.getSize(this.id_) + 14) + PackData.getSize(this.time_)) + PackData.getSize(this.type_)) + PackData.getSize(this.subType_)) + PackData.getSize(this.typeName_)) + PackData.getSize(this.uid_)) + PackData.getSize(this.name_)) + PackData.getSize(this.deptName_)) + PackData.getSize(this.title_)) + PackData.getSize(this.text_)) + PackData.getSize(this.address_)) + PackData.getSize(this.atUsers_)) + PackData.getSize(this.pics_);
    }

    /**
     * The leading 13 is the field count that unpackData checks. The ints type_ and subType_ carry
     * tag 2, like the longs id_ and time_, so the tag alone does not tell an int from a long. The
     * reader relies on position to choose between unpackInt and unpackLong.
     */
    public void packData(PackData packData_p) {
        packData_p.packByte((byte) 13);
        packData_p.packByte((byte) 2);
        packData_p.packLong(this.id_);
        packData_p.packByte((byte) 2);
        packData_p.packLong(this.time_);
        packData_p.packByte((byte) 2);
        packData_p.packInt(this.type_);
        packData_p.packByte((byte) 2);
        packData_p.packInt(this.subType_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.typeName_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.uid_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.name_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.deptName_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.title_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.text_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.address_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.atUsers_);
        packData_p.packByte((byte) 3);
        packData_p.packString(this.pics_);
    }

    /**
     * Reads the count byte, then each value in wire order after checking its tag. A mismatch at
     * any step throws code 5, PACK_TYPEMATCH_ERROR, and a count under 13 throws code 3,
     * PACK_LENGTH_ERROR. Nothing is reset first, so values read before a failure stay assigned on
     * this object.
     */
    public void unpackData(PackData packData_p) throws PackException {
        byte realSize = packData_p.unpackByte();
        // realSize is a signed byte, so a count byte above 127 reads as negative and also fails
        // this check.
        if (realSize < (byte) 13) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
            this.id_ = packData_p.unpackLong();
            if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
                this.time_ = packData_p.unpackLong();
                // type_ is read with unpackInt after a tag-2 check, so the sender must have
                // written it with packInt; the same holds for subType_ below.
                if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
                    this.type_ = packData_p.unpackInt();
                    if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 2)) {
                        this.subType_ = packData_p.unpackInt();
                        // From here on, each of the nine remaining values is a string that comes
                        // after tag 3.
                        if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                            this.typeName_ = packData_p.unpackString();
                            if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                this.uid_ = packData_p.unpackString();
                                if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                    this.name_ = packData_p.unpackString();
                                    if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                        this.deptName_ = packData_p.unpackString();
                                        if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                            this.title_ = packData_p.unpackString();
                                            if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                                this.text_ = packData_p.unpackString();
                                                if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                                    this.address_ = packData_p.unpackString();
                                                    if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                                        this.atUsers_ = packData_p.unpackString();
                                                        if (PackData.matchType(packData_p.unpackFieldType().baseType_, (byte) 3)) {
                                                            // pics_ is the thirteenth and last known value; once
                                                            // it is read, every field this class holds has been
                                                            // filled.
                                                            this.pics_ = packData_p.unpackString();
                                                            // skip fields added by newer protocol versions
                                                            for (int i = 13; i < realSize; i++) {
                                                                // For realSize 15 this runs for i = 13 and 14, so
                                                                // both extra fields are consumed before the method
                                                                // returns.
                                                                packData_p.peekField();
                                                            }
                                                            return;
                                                        }
                                                        // Each throw below pairs with one tag check above,
                                                        // starting from the innermost: this one fires when
                                                        // pics_ lacks tag 3, and the outermost one when id_
                                                        // lacks tag 2.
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
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
}
