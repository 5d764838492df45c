package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Revokes a message; userName is who revoked it.
 */
public class RevokeMessage implements PackStruct {
    protected long msgId_ = 0;
    protected String userName_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("msgId");
        fieldNames.add("userName");
        return fieldNames;
    }

    public long getMsgId() {
        return this.msgId_;
    }

    public void setMsgId(final long v) {
        this.msgId_ = v;
    }

    public String getUserName() {
        return this.userName_;
    }

    public void setUserName(final String v) {
        this.userName_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 3;
        ln += PackData.getSize(this.msgId_);
        ln += PackData.getSize(this.userName_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(this.msgId_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 2;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.msgId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
