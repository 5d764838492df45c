/*
 * Holds one comment as seven scalar fields and converts it to and from PackData. packData writes
 * the count 7, then a type code and a value for each field, and unpackData reads them back in that
 * order while checking each code. size returns the number of bytes packData produces, and names()
 * lists the same fields in the same order. Feed packs and unpacks lists of these nested inside a
 * post, so changing the layout here changes Feed's bytes too.
 */
package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A comment on a post, or a reply to another person's comment (repliedId set).
 */
public class FeedComment implements PackStruct {
    /**
     * Every field is packed, including repliedId_ and repliedName_ when they are still the empty
     * default.
     */
    protected long commentId_ = 0;
    protected String userId_ = "";
    protected String userName_ = "";
    protected String repliedId_ = "";
    protected String repliedName_ = "";
    protected String content_ = "";
    protected long time_ = 0;

    /**
     * A fresh list is built on each call, in packing order.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(7);
        fieldNames.add("commentId");
        fieldNames.add("userId");
        fieldNames.add("userName");
        fieldNames.add("repliedId");
        fieldNames.add("repliedName");
        fieldNames.add("content");
        fieldNames.add("time");
        return fieldNames;
    }

    public long getCommentId() {
        return this.commentId_;
    }

    public void setCommentId(final long v) {
        this.commentId_ = v;
    }

    public String getUserId() {
        return this.userId_;
    }

    public void setUserId(final String v) {
        this.userId_ = v;
    }

    public String getUserName() {
        return this.userName_;
    }

    public void setUserName(final String v) {
        this.userName_ = v;
    }

    public String getRepliedId() {
        return this.repliedId_;
    }

    public void setRepliedId(final String v) {
        this.repliedId_ = v;
    }

    public String getRepliedName() {
        return this.repliedName_;
    }

    public void setRepliedName(final String v) {
        this.repliedName_ = v;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(final String v) {
        this.content_ = v;
    }

    public long getTime() {
        return this.time_;
    }

    public void setTime(final long v) {
        this.time_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 8;
        // The seven getSize terms follow packData's order, and Feed.size adds this total for each
        // entry in its comments list.
        ln += PackData.getSize(this.commentId_);
        ln += PackData.getSize(this.userId_);
        ln += PackData.getSize(this.userName_);
        ln += PackData.getSize(this.repliedId_);
        ln += PackData.getSize(this.repliedName_);
        ln += PackData.getSize(this.content_);
        ln += PackData.getSize(this.time_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The value 7 is the count unpackData reads back as fn; it must match the ln there and the
        // number of fields written below.
        packData.packByte((byte) 7);
        packData.packByte((byte) 2);
        packData.packLong(this.commentId_);
        packData.packByte((byte) 3);
        packData.packString(this.userId_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
        packData.packByte((byte) 3);
        packData.packString(this.repliedId_);
        packData.packByte((byte) 3);
        packData.packString(this.repliedName_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        packData.packByte((byte) 2);
        packData.packLong(this.time_);
    }

    /**
     * The count byte is read first, and fields are assigned as read. A PackException partway
     * leaves the earlier fields updated and the later ones unchanged, and a Feed decoding its
     * comment list keeps only the comments read before the failure.
     */
    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 7;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // The long fields commentId and time expect code 2 and the five string fields expect code
        // 3; a mismatch throws code 5 before the value is read.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.commentId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // repliedId is read like any other string, and an empty value is accepted.
        this.repliedId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.repliedName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.time_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // Example: fn = 9 skips 2 extra fields after time, while fn = 6 has already thrown
            // code 3.
            packData.peekField();
        }
    }
}
