/*
 * Holds a department record of nine fields (four longs, two ints and three strings) and converts
 * it to and from the PackData wire format. size, packData and unpackData walk the fields in the
 * same order as names(), so a field must be added or moved in all four together. Decoding throws
 * on a field count below nine or an unexpected tag, and skips any fields past the ninth.
 */
package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A department as the org cache returns it.
 */
public class BaasDepartmentInfo implements PackStruct {
    protected long id_ = 0;
    protected long orgId_ = 0;
    protected String name_ = "";
    protected String desc_ = "";
    protected long parentId_ = 0;
    /**
     * A string kept separately from the long parentId_. The two are set, sent and decoded
     * independently, and nothing in this class keeps them consistent with each other.
     */
    protected String parentIds_ = "";
    protected int sequence_ = 0;
    protected long version_ = 0;
    protected int type_ = 0;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(9);
        fieldNames.add("id");
        fieldNames.add("orgId");
        fieldNames.add("name");
        fieldNames.add("desc");
        fieldNames.add("parentId");
        fieldNames.add("parentIds");
        fieldNames.add("sequence");
        fieldNames.add("version");
        fieldNames.add("type");
        return fieldNames;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public long getOrgId() {
        return this.orgId_;
    }

    public void setOrgId(final long v) {
        this.orgId_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public String getDesc() {
        return this.desc_;
    }

    public void setDesc(final String v) {
        this.desc_ = v;
    }

    public long getParentId() {
        return this.parentId_;
    }

    public void setParentId(final long v) {
        this.parentId_ = v;
    }

    public String getParentIds() {
        return this.parentIds_;
    }

    public void setParentIds(final String v) {
        this.parentIds_ = v;
    }

    public int getSequence() {
        return this.sequence_;
    }

    public void setSequence(final int v) {
        this.sequence_ = v;
    }

    public long getVersion() {
        return this.version_;
    }

    public void setVersion(final long v) {
        this.version_ = v;
    }

    public int getType() {
        return this.type_;
    }

    public void setType(final int v) {
        this.type_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 10;
        // The 10 counted before this is 1 count byte plus 9 tag bytes. Long and int fields are
        // sized by their own getSize overloads, so each field's Java type decides which size is
        // added.
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.orgId_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.desc_);
        ln += PackData.getSize(this.parentId_);
        ln += PackData.getSize(this.parentIds_);
        ln += PackData.getSize(this.sequence_);
        ln += PackData.getSize(this.version_);
        ln += PackData.getSize(this.type_);
        return ln;
    }

    public void packData(final PackData packData) {
        // Long and int fields share tag 2, so the tag alone does not tell a reader which width
        // follows; the matching unpackLong or unpackInt call below decides. If a field's Java type
        // changes, its pack and unpack calls must change together.
        packData.packByte((byte) 9);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 2);
        packData.packLong(this.orgId_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 3);
        packData.packString(this.desc_);
        packData.packByte((byte) 2);
        packData.packLong(this.parentId_);
        packData.packByte((byte) 3);
        packData.packString(this.parentIds_);
        packData.packByte((byte) 2);
        packData.packInt(this.sequence_);
        packData.packByte((byte) 2);
        packData.packLong(this.version_);
        packData.packByte((byte) 2);
        packData.packInt(this.type_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // With ln 9, a sender that writes 8 fields is rejected here. One that writes 11 fields has
        // its last two skipped by the loop at the end.
        final int fn = packData.unpackByte();
        final int ln = 9;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each check reads the field's tag before its value. If one fails, the fields decoded
        // before the throw keep their new values and the later ones keep their old values.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.orgId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.desc_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.parentId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.parentIds_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // sequence_ and type_ are read with unpackInt and the other tag-2 fields with unpackLong,
        // mirroring packData call for call.
        this.sequence_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.version_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackInt();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // Runs once for each field beyond the ninth, so fn 10 skips exactly one field.
            packData.peekField();
        }
    }
}
