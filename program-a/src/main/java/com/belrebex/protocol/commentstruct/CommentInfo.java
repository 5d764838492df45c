/*
 * Holds one comment's seven values and converts them to and from the packed wire form. size gives
 * the buffer length, packData writes a field count and then a type tag and value per field, and
 * unpackData reads them back in the same order, checking each tag before the value. The field
 * order in names, packData and unpackData must stay the same, because the reader knows a field
 * only by its position and its tag. The count 7 appears in size, packData and unpackData and must
 * change in all of them together.
 */
package com.belrebex.protocol.commentstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A comment: its id and author (set by the server), its text, the user it answers (empty: none) and when it was written.
 */
public class CommentInfo implements PackStruct {
    /**
     * All six strings default to empty and the time defaults to 0, so an instance built without
     * setters still packs every field.
     */
    protected String commentId_ = "";
    protected String uid_ = "";
    protected String userName_ = "";
    protected String content_ = "";
    protected String toUserId_ = "";
    protected String toUserName_ = "";
    /**
     * Written with packLong under tag 2 and read back with unpackLong, so a sender and this reader
     * must both treat the value as a long.
     */
    protected long createTime_ = 0;

    /**
     * Builds a new list on each call, naming the fields in the order packData writes them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(7);
        fieldNames.add("commentId");
        fieldNames.add("uid");
        fieldNames.add("userName");
        fieldNames.add("content");
        fieldNames.add("toUserId");
        fieldNames.add("toUserName");
        fieldNames.add("createTime");
        return fieldNames;
    }

    public String getCommentId() {
        return this.commentId_;
    }

    public void setCommentId(final String v) {
        this.commentId_ = v;
    }

    public String getUid() {
        return this.uid_;
    }

    public void setUid(final String v) {
        this.uid_ = v;
    }

    public String getUserName() {
        return this.userName_;
    }

    public void setUserName(final String v) {
        this.userName_ = v;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(final String v) {
        this.content_ = v;
    }

    public String getToUserId() {
        return this.toUserId_;
    }

    public void setToUserId(final String v) {
        this.toUserId_ = v;
    }

    public String getToUserName() {
        return this.toUserName_;
    }

    public void setToUserName(final String v) {
        this.toUserName_ = v;
    }

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(final long v) {
        this.createTime_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 8;
        ln += PackData.getSize(this.commentId_);
        ln += PackData.getSize(this.uid_);
        ln += PackData.getSize(this.userName_);
        ln += PackData.getSize(this.content_);
        ln += PackData.getSize(this.toUserId_);
        ln += PackData.getSize(this.toUserName_);
        ln += PackData.getSize(this.createTime_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The count 7 must match the fields written after it; tag 3 goes before each of the six
        // strings and tag 2 before the long time.
        packData.packByte((byte) 7);
        packData.packByte((byte) 3);
        packData.packString(this.commentId_);
        packData.packByte((byte) 3);
        packData.packString(this.uid_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        packData.packByte((byte) 3);
        packData.packString(this.toUserId_);
        packData.packByte((byte) 3);
        packData.packString(this.toUserName_);
        packData.packByte((byte) 2);
        packData.packLong(this.createTime_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the count the sender wrote. With a count of 6 the check below throws before any
        // field is read, so the instance keeps its old values. With 7 the loop never runs, and
        // with 9 it calls peekField twice.
        final int fn = packData.unpackByte();
        final int ln = 7;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Fields are assigned as they are read, so a mismatch on a later tag throws with the
        // earlier fields already replaced.
        this.commentId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.uid_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.toUserId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.toUserName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // createTime is the last field this reader knows, so any field after it counts as extra
        // and is passed to peekField.
        this.createTime_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
