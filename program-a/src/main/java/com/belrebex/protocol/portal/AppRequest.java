/*
 * Holds the query for one portal element (organization, element id, paging, and a string map of
 * extra parameters) and converts it to and from the pack wire format. size predicts the byte count
 * packData will emit. packData writes a field count of 5, then each field as a type byte and a
 * value. unpackData reads that same sequence back in the same order. The field order must agree
 * across names, size, packData and unpackData, so adding a field means updating all four together,
 * including the required count in unpackData.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Asks for the content of a portal element (AppPortalElementVo.toAppRequest).
 */
public class AppRequest implements PackStruct {
    /**
     * Zero defaults are still sent, because packData writes every field whatever its value.
     */
    protected long orgId_ = 0;
    protected long id_ = 0;
    protected int currentPage_ = 0;
    protected int pageSize_ = 0;
    /**
     * Null and an empty map are packed differently, but both unpack to an empty TreeMap, so after
     * unpackData this field is never null.
     */
    protected TreeMap<String, String> otherParams_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("orgId");
        fieldNames.add("id");
        fieldNames.add("currentPage");
        fieldNames.add("pageSize");
        fieldNames.add("otherParams");
        return fieldNames;
    }

    public long getOrgId() {
        return this.orgId_;
    }

    public void setOrgId(final long v) {
        this.orgId_ = v;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public int getCurrentPage() {
        return this.currentPage_;
    }

    public void setCurrentPage(final int v) {
        this.currentPage_ = v;
    }

    public int getPageSize() {
        return this.pageSize_;
    }

    public void setPageSize(final int v) {
        this.pageSize_ = v;
    }

    /**
     * Returns the stored map itself, so edits to it change what the next packData writes.
     */
    public TreeMap<String, String> getOtherParams() {
        return this.otherParams_;
    }

    public void setOtherParams(final TreeMap<String, String> v) {
        this.otherParams_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        ln += PackData.getSize(this.orgId_);
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.currentPage_);
        ln += PackData.getSize(this.pageSize_);
        // Key and value type bytes, then the count and the pairs.
        ln += 2;
        if (this.otherParams_ == null) {
            // A null map costs the single byte 0 that packData writes in place of a count.
            ln += 1;
        } else {
            ln += PackData.getSize(this.otherParams_.size());
            for (Map.Entry<String, String> _entry : this.otherParams_.entrySet()) {
                // Each entry is sized as two strings, matching packData's key-then-value writes;
                // one entry adds the count's size plus both strings' sizes.
                ln += PackData.getSize(_entry.getKey());
                ln += PackData.getSize(_entry.getValue());
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // Field count; it must stay 5 to agree with names() and with the required count in
        // unpackData.
        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(this.orgId_);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 2);
        packData.packInt(this.currentPage_);
        packData.packByte((byte) 2);
        packData.packInt(this.pageSize_);
        packData.packByte((byte) 5);
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        if (this.otherParams_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.otherParams_.size());
            for (Map.Entry<String, String> _entry : this.otherParams_.entrySet()) {
                packData.packString(_entry.getKey());
                packData.packString(_entry.getValue());
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count; with fn 7, the five known fields are read and the loop
        // at the end skips two.
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Fields are assigned as they are read, so a later type or length error leaves this object
        // partly overwritten.
        this.orgId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.currentPage_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.pageSize_ = packData.unpackInt();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 5)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before any entry is read.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.otherParams_ = new TreeMap<String, String>();
            for (int _i = 0; _i < _size; ++_i) {
                String _k = packData.unpackString();
                // A repeated key replaces the earlier entry, so the map can hold fewer than _size
                // entries.
                this.otherParams_.put(_k, packData.unpackString());
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
