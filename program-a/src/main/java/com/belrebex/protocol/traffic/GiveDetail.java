/*
 * Carries an organization id, a title, content and an expiry flag, and converts them to and from
 * the PackData field format. packData writes a count of 4, then a type tag and a value for each
 * field in a fixed order, and size must give the same byte count. unpackData checks each tag,
 * reads the values in that order and skips any fields past the fourth.
 */
package com.belrebex.protocol.traffic;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A bonus given by an organization.
 */
public class GiveDetail implements PackStruct {
    protected long orgId_ = 0;
    protected String title_ = "";
    protected String content_ = "";
    protected boolean isExpired_ = false;

    /**
     * Same order as packData and unpackData use.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("orgId");
        fieldNames.add("title");
        fieldNames.add("content");
        fieldNames.add("isExpired");
        return fieldNames;
    }

    public long getOrgId() {
        return this.orgId_;
    }

    public void setOrgId(final long v) {
        this.orgId_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(final String v) {
        this.content_ = v;
    }

    public boolean getIsExpired() {
        return this.isExpired_;
    }

    public void setIsExpired(final boolean v) {
        this.isExpired_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 5;
        ln += PackData.getSize(this.orgId_);
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.content_);
        // The boolean is counted as one fixed byte rather than through getSize.
        ln += 1;
        return ln;
    }

    public void packData(final PackData packData) {
        // With four fields, the 5 in size is this count byte plus the four tag bytes written
        // below.
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(this.orgId_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        // Tag 1 precedes the boolean; unpackData expects the same tag before calling unpackBool.
        packData.packByte((byte) 1);
        packData.packBool(this.isExpired_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        // ln is the number of fields this class reads; fn below 4 is rejected, and fn above 4
        // leaves extra fields to skip.
        final int ln = 4;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.orgId_ = packData.unpackLong();
        // If this check throws, orgId_ has already been replaced while title, content and
        // isExpired keep their old values.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isExpired_ = packData.unpackBool();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
