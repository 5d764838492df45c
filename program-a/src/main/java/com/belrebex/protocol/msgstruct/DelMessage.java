/*
 * Holds a request to delete messages of one conversation, identified by chatUid and groupId,
 * either by listing message ids or by setting the clear flag, and converts it to and from the
 * packed field layout. size adds up the bytes that packData writes, and unpackData reads the
 * fields back in the same order with the same type tags, so a field added to one of the three
 * methods must be added to the other two in the same position.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Deletes messages of a conversation, or clears it.
 */
public class DelMessage implements PackStruct {
    protected String chatUid_ = "";
    protected long groupId_ = 0;
    protected boolean isClear_ = false;
    /**
     * Null is allowed and packs as a zero count; after a successful unpackData it is always a
     * non-null list, possibly empty.
     */
    protected ArrayList<Long> msgIds_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("chatUid");
        fieldNames.add("groupId");
        fieldNames.add("isClear");
        fieldNames.add("msgIds");
        return fieldNames;
    }

    public String getChatUid() {
        return this.chatUid_;
    }

    public void setChatUid(final String v) {
        this.chatUid_ = v;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(final long v) {
        this.groupId_ = v;
    }

    public boolean getIsClear() {
        return this.isClear_;
    }

    public void setIsClear(final boolean v) {
        this.isClear_ = v;
    }

    public ArrayList<Long> getMsgIds() {
        return this.msgIds_;
    }

    public void setMsgIds(final ArrayList<Long> v) {
        this.msgIds_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 5;
        ln += PackData.getSize(this.chatUid_);
        ln += PackData.getSize(this.groupId_);
        // The boolean takes one value byte.
        ln += 1;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.msgIds_ == null) {
            ln += 1;
        } else {
            // A non-null list costs the size of its count plus the size of each id, measured as a
            // long, which matches the packInt and packLong calls in packData.
            ln += PackData.getSize(this.msgIds_.size());
            for (Long _e : this.msgIds_) {
                ln += PackData.getSize(_e);
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // Field count 4, then per field a tag byte before the value: 3 for the string, 2 for the
        // number, 1 for the boolean, 4 for the list.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        packData.packString(this.chatUid_);
        packData.packByte((byte) 2);
        packData.packLong(this.groupId_);
        packData.packByte((byte) 1);
        packData.packBool(this.isClear_);
        packData.packByte((byte) 4);
        // Element tag 2: every id is a number, written with no tag of its own.
        packData.packByte((byte) 2);
        if (this.msgIds_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.msgIds_.size());
            for (Long _e : this.msgIds_) {
                packData.packLong(_e);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        // The sender's field count; a value above 4 means trailing fields this class does not
        // know, which the final loop skips.
        final int fn = packData.unpackByte();
        final int ln = 4;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A tag mismatch throws, but fields read before it have already overwritten this object,
        // so a failed call can leave it half updated.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.chatUid_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.groupId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isClear_ = packData.unpackBool();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // A new list replaces the old one, so ids from an earlier decode never mix with the
            // new ones.
            this.msgIds_ = new ArrayList<Long>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                this.msgIds_.add(packData.unpackLong());
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
