/*
 * Holds one cloud disk entry as seven values and converts it to and from the tagged binary form
 * that PackData reads and writes. size() gives the byte count a caller needs for the output
 * buffer. packData writes a count byte followed by a type tag and a value for each field.
 * unpackData reads them back in that same order, checking each tag first. names() lists the field
 * names in wire order. All four must keep one field order: moving a field in only one of them
 * misaligns every later value.
 */
package com.belrebex.protocol.disksrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A folder or file of the cloud disk; a file carries its size, MD5 and download url.
 */
public class DiskFileInfo implements PackStruct {
    /**
     * Defaults are zero, false and the empty string; unpackData overwrites each of them in turn.
     */
    protected long id_ = 0;
    protected String name_ = "";
    protected boolean isDir_ = false;
    protected long size_ = 0;
    protected String md5_ = "";
    protected String url_ = "";
    protected long dirId_ = 0;

    /**
     * Builds a new list on every call, presized for the seven names and filled in wire order.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(7);
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("isDir");
        fieldNames.add("size");
        fieldNames.add("md5");
        fieldNames.add("url");
        fieldNames.add("dirId");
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

    public boolean getIsDir() {
        return this.isDir_;
    }

    public void setIsDir(final boolean v) {
        this.isDir_ = v;
    }

    public long getSize() {
        return this.size_;
    }

    public void setSize(final long v) {
        this.size_ = v;
    }

    public String getMd5() {
        return this.md5_;
    }

    public void setMd5(final String v) {
        this.md5_ = v;
    }

    public String getUrl() {
        return this.url_;
    }

    public void setUrl(final String v) {
        this.url_ = v;
    }

    public long getDirId() {
        return this.dirId_;
    }

    public void setDirId(final long v) {
        this.dirId_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 8;
        // The 8 above is one count byte plus seven type tags: 1 + 7 = 8.
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.name_);
        // isDir's value is counted as a fixed 1 instead of asking PackData for its size.
        ln += 1;
        ln += PackData.getSize(this.size_);
        ln += PackData.getSize(this.md5_);
        ln += PackData.getSize(this.url_);
        ln += PackData.getSize(this.dirId_);
        return ln;
    }

    public void packData(final PackData packData) {
        // Count 7 comes first, then tag and value pairs: tag 2 before each long, 3 before each
        // string and 1 before the boolean.
        packData.packByte((byte) 7);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 1);
        packData.packBool(this.isDir_);
        packData.packByte((byte) 2);
        packData.packLong(this.size_);
        packData.packByte((byte) 3);
        packData.packString(this.md5_);
        packData.packByte((byte) 3);
        packData.packString(this.url_);
        packData.packByte((byte) 2);
        packData.packLong(this.dirId_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // Reads the sender's field count. A count above 7 is allowed, and the extras are skipped
        // after dirId.
        final int fn = packData.unpackByte();
        final int ln = 7;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each field's tag is checked before its value is read, and a mismatch throws code 5.
        // Fields read before the throw keep their new values, so the object can be left partly
        // updated.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.name_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isDir_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.size_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.md5_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.url_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // dirId is the last of the seven required values; after it the reader sits at the start of
        // any extra field.
        this.dirId_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
