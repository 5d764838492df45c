/*
 * Holds a decoded getMyCode reply and converts it to and from the pack wire format. The format is
 * a field-count byte followed, for each of the 11 fields, by a type tag byte and the value. size()
 * adds up the same count byte, tag bytes and value sizes that packData writes, so a buffer can be
 * sized before packing. unpackData reads the fields back in the fixed order that names() lists,
 * checking each tag, and accepts messages that carry extra trailing fields.
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class CodeResponse implements PackStruct {
    /**
     * The fields below are in wire order, and packData, unpackData, size and names all depend on
     * that same order.
     */
    protected long codeId_;
    protected int status_;
    protected String idCard_;
    protected String realName_;
    protected String codeStr_;
    protected String logoUrl_;
    protected int refresh_;
    protected int userDisplay_;
    protected int desensitization_;
    protected int viewDesensitization_;
    protected int takeType_;

    /**
     * Returns the field names in packing order, one for each of the 11 fields. A new list is built
     * on every call.
     */
    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(11);
        names.add("codeId");
        names.add("status");
        names.add("idCard");
        names.add("realName");
        names.add("codeStr");
        names.add("logoUrl");
        names.add("refresh");
        names.add("userDisplay");
        names.add("desensitization");
        names.add("viewDesensitization");
        names.add("takeType");
        return names;
    }

    public long getCodeId() {
        return codeId_;
    }

    public void setCodeId(final long codeId) {
        codeId_ = codeId;
    }

    public int getStatus() {
        return status_;
    }

    public void setStatus(final int status) {
        status_ = status;
    }

    public String getIdCard() {
        return idCard_;
    }

    public void setIdCard(final String idCard) {
        idCard_ = idCard;
    }

    public String getRealName() {
        return realName_;
    }

    public void setRealName(final String realName) {
        realName_ = realName;
    }

    public String getCodeStr() {
        return codeStr_;
    }

    public void setCodeStr(final String codeStr) {
        codeStr_ = codeStr;
    }

    public String getLogoUrl() {
        return logoUrl_;
    }

    public void setLogoUrl(final String logoUrl) {
        logoUrl_ = logoUrl;
    }

    public int getRefresh() {
        return refresh_;
    }

    public void setRefresh(final int refresh) {
        refresh_ = refresh;
    }

    public int getUserDisplay() {
        return userDisplay_;
    }

    public void setUserDisplay(final int userDisplay) {
        userDisplay_ = userDisplay;
    }

    public int getDesensitization() {
        return desensitization_;
    }

    public void setDesensitization(final int desensitization) {
        desensitization_ = desensitization;
    }

    public int getViewDesensitization() {
        return viewDesensitization_;
    }

    public void setViewDesensitization(final int viewDesensitization) {
        viewDesensitization_ = viewDesensitization;
    }

    public int getTakeType() {
        return takeType_;
    }

    public void setTakeType(final int takeType) {
        takeType_ = takeType;
    }

    /**
     * Counts 1 for the leading count byte, then each field's value size plus 1 for its tag byte.
     * With 11 fields, that is 12 bytes on top of the values.
     */
    public int size() {
        int size = 1;
        size += PackData.getSize(codeId_) + 1;
        size += PackData.getSize(status_) + 1;
        size += PackData.getSize(idCard_) + 1;
        size += PackData.getSize(realName_) + 1;
        size += PackData.getSize(codeStr_) + 1;
        size += PackData.getSize(logoUrl_) + 1;
        size += PackData.getSize(refresh_) + 1;
        size += PackData.getSize(userDisplay_) + 1;
        size += PackData.getSize(desensitization_) + 1;
        size += PackData.getSize(viewDesensitization_) + 1;
        size += PackData.getSize(takeType_) + 1;
        return size;
    }

    /**
     * Writes the count 11, then each field with its tag: 2 for the long codeId and for the ints,
     * and 3 for the strings. Because tag 2 covers both widths, the reading order decides whether a
     * long or an int is read.
     */
    public void packData(PackData packer) {
        packer.packByte((byte) 11);
        packer.packByte((byte) 2);
        packer.packLong(codeId_);
        packer.packByte((byte) 2);
        packer.packInt(status_);
        packer.packByte((byte) 3);
        packer.packString(idCard_);
        packer.packByte((byte) 3);
        packer.packString(realName_);
        packer.packByte((byte) 3);
        packer.packString(codeStr_);
        packer.packByte((byte) 3);
        packer.packString(logoUrl_);
        packer.packByte((byte) 2);
        packer.packInt(refresh_);
        packer.packByte((byte) 2);
        packer.packInt(userDisplay_);
        packer.packByte((byte) 2);
        packer.packInt(desensitization_);
        packer.packByte((byte) 2);
        packer.packInt(viewDesensitization_);
        packer.packByte((byte) 2);
        packer.packInt(takeType_);
    }

    public void unpackData(PackData packer) throws PackException {
        // 11 is the number of fields this class reads.
        int formatLength = 11;
        int length = packer.unpackByte();
        // A message with fewer than 11 fields is rejected before any field is read.
        if (length < formatLength) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field is tag-checked and assigned in turn. If a later check throws, the fields
        // already assigned keep their new values, so the object can be left partly updated.
        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        codeId_ = packer.unpackLong();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = packer.unpackInt();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        idCard_ = packer.unpackString();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        realName_ = packer.unpackString();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        codeStr_ = packer.unpackString();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        logoUrl_ = packer.unpackString();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        refresh_ = packer.unpackInt();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userDisplay_ = packer.unpackInt();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        desensitization_ = packer.unpackInt();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        viewDesensitization_ = packer.unpackInt();

        if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        takeType_ = packer.unpackInt();

        // Each field past the 11 known ones is passed to peekField once. With a count of 13, the
        // loop runs for i = 11 and i = 12.
        for (int i = formatLength; i < length; i++) {
            packer.peekField();
        }
    }

}
