/*
 * Holds one user's six values and moves them to and from the pack wire format. size() predicts the
 * byte count, packData writes a field count of 6 and then a type tag and value for each field, and
 * unpackData reads them back in that same order, checking each tag before taking the value. The
 * field order in names(), packData and unpackData must stay the same, because nothing on the wire
 * names a field. ZBUserProfileExt nests this struct inside its own.
 */
package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A user as the org cache returns it.
 */
public class ZBUserProfile implements PackStruct {
    /**
     * Every field defaults to 0 or "", so an object that was never filled in still sizes and
     * packs.
     */
    protected long uid_ = 0;
    protected String name_ = "";
    protected String mobile_ = "";
    protected String homePhone_ = "";
    protected String jobCode_ = "";
    protected String customField_ = "";

    /**
     * Builds a new list on each call, in the same order the fields go on the wire.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(6);
        fieldNames.add("uid");
        fieldNames.add("name");
        fieldNames.add("mobile");
        fieldNames.add("homePhone");
        fieldNames.add("jobCode");
        fieldNames.add("customField");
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

    public String getHomePhone() {
        return this.homePhone_;
    }

    public void setHomePhone(final String v) {
        this.homePhone_ = v;
    }

    public String getJobCode() {
        return this.jobCode_;
    }

    public void setJobCode(final String v) {
        this.jobCode_ = v;
    }

    public String getCustomField() {
        return this.customField_;
    }

    public void setCustomField(final String v) {
        this.customField_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 7;
        // The 7 above is 1 count byte plus 6 tag bytes. Adding a field means raising it by one,
        // along with the count written in packData and the ln in unpackData.
        ln += PackData.getSize(this.uid_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.mobile_);
        ln += PackData.getSize(this.homePhone_);
        ln += PackData.getSize(this.jobCode_);
        ln += PackData.getSize(this.customField_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The count must equal the number of fields written below. Tag 2 comes before the long uid
        // and tag 3 before each string, and unpackData checks those same tags.
        packData.packByte((byte) 6);
        packData.packByte((byte) 2);
        packData.packLong(this.uid_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 3);
        packData.packString(this.mobile_);
        packData.packByte((byte) 3);
        packData.packString(this.homePhone_);
        packData.packByte((byte) 3);
        packData.packString(this.jobCode_);
        packData.packByte((byte) 3);
        packData.packString(this.customField_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the number of fields the sender wrote. ln is how many of them this reader knows.
        final int fn = packData.unpackByte();
        final int ln = 6;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // On a tag mismatch, code 5 is thrown partway through, so the fields already read stay
        // overwritten and the later ones keep their old values.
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
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.homePhone_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.jobCode_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.customField_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // For example, fn = 8 runs this loop twice, for i = 6 and i = 7.
            packData.peekField();
        }
    }
}
