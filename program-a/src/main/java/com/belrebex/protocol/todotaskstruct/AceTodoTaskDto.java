package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A to-do task: its title, business type, creation time and the page that handles it.
 */
public class AceTodoTaskDto implements PackStruct {
    protected String title_ = "";
    protected String businessType_ = "";
    protected long createTime_ = 0;
    protected String url_ = "";

    /**
     * Lists the field names in the same order that packData writes and unpackData reads them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("title");
        fieldNames.add("businessType");
        fieldNames.add("createTime");
        fieldNames.add("url");
        return fieldNames;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public String getBusinessType() {
        return this.businessType_;
    }

    public void setBusinessType(final String v) {
        this.businessType_ = v;
    }

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(final long v) {
        this.createTime_ = v;
    }

    public String getUrl() {
        return this.url_;
    }

    public void setUrl(final String v) {
        this.url_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 5;
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.businessType_);
        ln += PackData.getSize(this.createTime_);
        ln += PackData.getSize(this.url_);
        return ln;
    }

    public void packData(final PackData packData) {
        // This count must equal the number of fields written below and the ln that unpackData
        // requires.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 3);
        packData.packString(this.businessType_);
        // createTime goes under tag 2, the tag unpackData checks before calling unpackLong.
        packData.packByte((byte) 2);
        packData.packLong(this.createTime_);
        packData.packByte((byte) 3);
        packData.packString(this.url_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count; it can exceed 4 when the sender writes more fields.
        final int fn = packData.unpackByte();
        final int ln = 4;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each tag is checked before its value is read; on a mismatch the exception leaves fields
        // already read overwritten and later ones unchanged.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.businessType_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.url_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
