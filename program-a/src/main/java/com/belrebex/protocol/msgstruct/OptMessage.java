/*
 * Carries one conversation-setting record in the packer's binary form. names() lists the wire
 * field names, size() predicts how many bytes packData will write, packData writes a count byte
 * and then a tag and value per field, and unpackData reads that same sequence back. All four share
 * one fixed order (type, chatUid, chatName, groupId, status), and the reader checks tags by
 * position rather than by name, so adding or moving a field means changing all four together.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A conversation setting made on another terminal (top, delete, mute, mask).
 */
public class OptMessage implements PackStruct {
    /**
     * Each field starts at 0 or the empty string, so an instance can be packed without calling any
     * setter.
     */
    protected int type_ = 0;
    protected String chatUid_ = "";
    protected String chatName_ = "";
    protected long groupId_ = 0;
    protected int status_ = 0;

    /**
     * Returns a fresh list on every call, ordered exactly as packData writes the fields.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("type");
        fieldNames.add("chatUid");
        fieldNames.add("chatName");
        fieldNames.add("groupId");
        fieldNames.add("status");
        return fieldNames;
    }

    public int getType() {
        return this.type_;
    }

    public void setType(final int v) {
        this.type_ = v;
    }

    public String getChatUid() {
        return this.chatUid_;
    }

    public void setChatUid(final String v) {
        this.chatUid_ = v;
    }

    public String getChatName() {
        return this.chatName_;
    }

    public void setChatName(final String v) {
        this.chatName_ = v;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(final long v) {
        this.groupId_ = v;
    }

    public int getStatus() {
        return this.status_;
    }

    public void setStatus(final int v) {
        this.status_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        // Only the value sizes vary: longer chatUid or chatName strings raise the total while the
        // fixed 6 stays.
        ln += PackData.getSize(this.type_);
        ln += PackData.getSize(this.chatUid_);
        ln += PackData.getSize(this.chatName_);
        ln += PackData.getSize(this.groupId_);
        ln += PackData.getSize(this.status_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The count 5 must agree with the five tag-and-value pairs that follow, because the reader
        // takes it as fn.
        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packInt(this.type_);
        packData.packByte((byte) 3);
        packData.packString(this.chatUid_);
        packData.packByte((byte) 3);
        packData.packString(this.chatName_);
        // Tag 2 also precedes the int fields, so the tag alone does not give the width; the reader
        // picks unpackLong or unpackInt by position.
        packData.packByte((byte) 2);
        packData.packLong(this.groupId_);
        packData.packByte((byte) 2);
        packData.packInt(this.status_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            // For example, a body whose count is 4 is rejected with code 3 before any field is
            // read.
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A failed tag check throws code 5, and fields already read keep their new values, so the
        // object may be left partly updated.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.chatUid_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.chatName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.groupId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.status_ = packData.unpackInt();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // With a count of 7 this runs for i = 5 and 6, discarding two trailing fields.
            packData.peekField();
        }
    }
}
