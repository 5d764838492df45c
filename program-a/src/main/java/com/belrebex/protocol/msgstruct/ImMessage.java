/*
 * Holds one chat message body (a sequence id, a type, a user name, the message bytes and extra
 * bytes) and converts it to and from the packed field layout whose bytes travel as the msg
 * argument of sendMsg. size sums the bytes that packData writes, and unpackData reads the same
 * five fields in the same order and with the same tags, then skips any extra ones. The three
 * methods must be kept in step whenever a field is added or reordered.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A chat message body, sent packed as the msg bytes of SingleChat.sendMsg.
 */
public class ImMessage implements PackStruct {
    protected long seqId_ = 0;
    protected int type_ = 0;
    protected String userName_ = "";
    /**
     * Both byte arrays start as null; size and packData pass them to PackData as they are.
     */
    protected byte[] message_ = null;
    protected byte[] extdata_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("seqId");
        fieldNames.add("type");
        fieldNames.add("userName");
        fieldNames.add("message");
        fieldNames.add("extdata");
        return fieldNames;
    }

    public long getSeqId() {
        return this.seqId_;
    }

    public void setSeqId(final long v) {
        this.seqId_ = v;
    }

    public int getType() {
        return this.type_;
    }

    public void setType(final int v) {
        this.type_ = v;
    }

    public String getUserName() {
        return this.userName_;
    }

    public void setUserName(final String v) {
        this.userName_ = v;
    }

    public byte[] getMessage() {
        return this.message_;
    }

    public void setMessage(final byte[] v) {
        this.message_ = v;
    }

    public byte[] getExtdata() {
        return this.extdata_;
    }

    public void setExtdata(final byte[] v) {
        this.extdata_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        ln += PackData.getSize(this.seqId_);
        ln += PackData.getSize(this.type_);
        ln += PackData.getSize(this.userName_);
        ln += PackData.getSize(this.message_);
        ln += PackData.getSize(this.extdata_);
        return ln;
    }

    public void packData(final PackData packData) {
        // Field count 5, then a tag byte before each value: 2 for the two numbers, 3 for the name
        // and both byte arrays.
        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(this.seqId_);
        // type_ shares tag 2 with the long seqId_ but is written with packInt and read with
        // unpackInt.
        packData.packByte((byte) 2);
        packData.packInt(this.type_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
        // The raw bytes use the same tag 3 as the string, so the tag alone does not tell text from
        // bytes; the position does.
        packData.packByte((byte) 3);
        packData.packBytes(this.message_);
        packData.packByte((byte) 3);
        packData.packBytes(this.extdata_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // A sender may write more than 5 fields; the extra ones are skipped after the known fields
        // are read.
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A tag mismatch throws at once, but fields read earlier stay overwritten on this object.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.seqId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The message is read as bytes, not a string, matching packBytes in packData.
        this.message_ = packData.unpackBytes();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.extdata_ = packData.unpackBytes();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
