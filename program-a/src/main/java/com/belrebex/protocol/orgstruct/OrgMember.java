/*
 * Holds one organisation-member row and moves it through the packer's binary form. Eleven fields
 * are written and read in one fixed order, from uid to role. packData emits a count byte and then
 * a tag byte and value per field, and unpackData walks the same order and rejects any tag that
 * does not match. size() totals the bytes packData emits, and names() lists the field names in
 * that order. The reader matches fields by position only, so all four members have to change
 * together; a field appended after role is what the trailing skip loop steps over.
 */
package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A member of an organisation in one department (a person in two departments is two rows).
 * role: 0 member, 1 organisation admin, 2 department admin.
 */
public class OrgMember implements PackStruct {
    /**
     * Defaults are 0, empty strings and false, so a fresh instance packs as a complete 11-field
     * body.
     */
    protected long uid_ = 0;
    protected String name_ = "";
    protected String mobile_ = "";
    protected long departmentId_ = 0;
    protected String departName_ = "";
    protected String title_ = "";
    protected String email_ = "";
    protected boolean isLogin_ = false;
    protected String virtualCode_ = "";
    protected String personalCellPhone_ = "";
    protected int role_ = 0;

    /**
     * Returns a new list on each call; its 11 names line up one-to-one with the tags packData
     * writes.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(11);
        fieldNames.add("uid");
        fieldNames.add("name");
        fieldNames.add("mobile");
        fieldNames.add("departmentId");
        fieldNames.add("departName");
        fieldNames.add("title");
        fieldNames.add("email");
        fieldNames.add("isLogin");
        fieldNames.add("virtualCode");
        fieldNames.add("personalCellPhone");
        fieldNames.add("role");
        return fieldNames;
    }

    public long getUid() {
        return this.uid_;
    }

    public void setUid(final long v) {
        this.uid_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public String getMobile() {
        return this.mobile_;
    }

    public void setMobile(final String v) {
        this.mobile_ = v;
    }

    public long getDepartmentId() {
        return this.departmentId_;
    }

    public void setDepartmentId(final long v) {
        this.departmentId_ = v;
    }

    public String getDepartName() {
        return this.departName_;
    }

    public void setDepartName(final String v) {
        this.departName_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public String getEmail() {
        return this.email_;
    }

    public void setEmail(final String v) {
        this.email_ = v;
    }

    public boolean getIsLogin() {
        return this.isLogin_;
    }

    public void setIsLogin(final boolean v) {
        this.isLogin_ = v;
    }

    public String getVirtualCode() {
        return this.virtualCode_;
    }

    public void setVirtualCode(final String v) {
        this.virtualCode_ = v;
    }

    public String getPersonalCellPhone() {
        return this.personalCellPhone_;
    }

    public void setPersonalCellPhone(final String v) {
        this.personalCellPhone_ = v;
    }

    public int getRole() {
        return this.role_;
    }

    public void setRole(final int v) {
        this.role_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 12;
        // The starting 12 is one count byte plus 11 tag bytes; the lines below add each value.
        ln += PackData.getSize(this.uid_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.mobile_);
        ln += PackData.getSize(this.departmentId_);
        ln += PackData.getSize(this.departName_);
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.email_);
        // isLogin's value is counted as a flat 1 byte rather than through getSize, so packBool
        // must fill exactly one byte for the total to match what packData writes.
        ln += 1;
        ln += PackData.getSize(this.virtualCode_);
        ln += PackData.getSize(this.personalCellPhone_);
        ln += PackData.getSize(this.role_);
        return ln;
    }

    public void packData(final PackData packData) {
        // 11 is the field count the reader compares against its own 11; a smaller number makes
        // unpackData throw.
        packData.packByte((byte) 11);
        packData.packByte((byte) 2);
        packData.packLong(this.uid_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 3);
        packData.packString(this.mobile_);
        packData.packByte((byte) 2);
        packData.packLong(this.departmentId_);
        packData.packByte((byte) 3);
        packData.packString(this.departName_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 3);
        packData.packString(this.email_);
        // Tag 1 appears only here, for the one boolean field; every other field uses tag 2 or 3.
        packData.packByte((byte) 1);
        packData.packBool(this.isLogin_);
        packData.packByte((byte) 3);
        packData.packString(this.virtualCode_);
        packData.packByte((byte) 3);
        packData.packString(this.personalCellPhone_);
        // role is an int but shares tag 2 with the longs uid and departmentId, so the reader
        // relies on position to choose unpackInt.
        packData.packByte((byte) 2);
        packData.packInt(this.role_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn comes straight from the first byte of the body, before any tag.
        final int fn = packData.unpackByte();
        final int ln = 11;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            // For example, a count of 10 throws code 3 here, before any field has been touched.
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // From here on, each failed tag check throws code 5 and leaves the fields already read
        // holding new values, so the object no longer holds its earlier state.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.uid_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.mobile_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.departmentId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.departName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.email_ = packData.unpackString();
        // The bool check expects tag 1, matching what packData writes before isLogin.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isLogin_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.virtualCode_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.personalCellPhone_ = packData.unpackString();
        // role is the last field this reader knows; anything after it is counted by fn minus 11.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.role_ = packData.unpackInt();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // With a count of 13 this runs twice (i = 11, 12) and drops both extra values.
            packData.peekField();
        }
    }
}
