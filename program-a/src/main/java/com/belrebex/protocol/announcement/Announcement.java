/*
 * Announcement holds the seven fields of one announcement and converts them to and from the
 * PackData wire format. size returns the byte length that packData will write, so a caller can
 * allocate an exact buffer before packing. packData writes a field count and then a type tag and
 * value for each field in a fixed order. unpackData reads the fields back in that same order and
 * checks each tag. AnnouncementClient packs one of these inside a publish request and unpacks a
 * list of them from a getAnnouncements reply.
 */
package com.belrebex.protocol.announcement;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An announcement of an organisation; action is the page that shows it in full.
 */
public class Announcement implements PackStruct {
    /**
     * Fields start as empty strings or 0, never null, until a setter replaces them.
     */
    protected String annouId_ = "";
    protected long orgId_ = 0;
    protected String title_ = "";
    protected String content_ = "";
    protected long createTime_ = 0;
    protected String action_ = "";
    protected String publisher_ = "";

    /**
     * Gives the field names in the order packData writes them and unpackData reads them, and
     * builds a new list on each call.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(7);
        fieldNames.add("annouId");
        fieldNames.add("orgId");
        fieldNames.add("title");
        fieldNames.add("content");
        fieldNames.add("createTime");
        fieldNames.add("action");
        fieldNames.add("publisher");
        return fieldNames;
    }

    public String getAnnouId() {
        return this.annouId_;
    }

    public void setAnnouId(final String v) {
        this.annouId_ = v;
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

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(final long v) {
        this.createTime_ = v;
    }

    public String getAction() {
        return this.action_;
    }

    public void setAction(final String v) {
        this.action_ = v;
    }

    public String getPublisher() {
        return this.publisher_;
    }

    public void setPublisher(final String v) {
        this.publisher_ = v;
    }

    /**
     * The result must equal the bytes packData writes, because __packPublish adds it to a buffer
     * it allocates before packing; the starting 8 is 1 count byte plus 7 type bytes.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 8;
        ln += PackData.getSize(this.annouId_);
        ln += PackData.getSize(this.orgId_);
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.content_);
        ln += PackData.getSize(this.createTime_);
        ln += PackData.getSize(this.action_);
        ln += PackData.getSize(this.publisher_);
        return ln;
    }

    public void packData(final PackData packData) {
        // This count of 7 must equal the number of fields written below, and unpackData requires
        // at least 7.
        packData.packByte((byte) 7);
        // A tag of 3 comes before each String and a tag of 2 before each long; unpackData expects
        // the same tags in the same order.
        packData.packByte((byte) 3);
        packData.packString(this.annouId_);
        packData.packByte((byte) 2);
        packData.packLong(this.orgId_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        packData.packByte((byte) 2);
        packData.packLong(this.createTime_);
        packData.packByte((byte) 3);
        packData.packString(this.action_);
        packData.packByte((byte) 3);
        packData.packString(this.publisher_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // The count is read first; a count above 7 is accepted, and the extra fields are skipped
        // at the end.
        final int fn = packData.unpackByte();
        final int ln = 7;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            // The tag is checked before each value is read; a mismatch here throws after earlier
            // fields were already overwritten, so a failed unpack leaves this object partly
            // updated.
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.annouId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.orgId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.action_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.publisher_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // For example, with a count of 9 the loop runs for i = 7 and i = 8, so two trailing
            // fields are skipped.
            packData.peekField();
        }
    }
}
