/*
 * Carries a car order's action, count and title and converts them to and from PackData's tagged
 * form. size() gives the buffer length. packData writes a count of 3 and then a tag and a value
 * per field. unpackData reads them back in the same order, checking each tag. names() lists the
 * fields in wire order, which all of these must share.
 */
package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * State of the current car order.
 */
public class CurrentCarOrderVO implements PackStruct {
    protected String action_ = "";
    protected int count_ = 0;
    protected String title_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("action");
        fieldNames.add("count");
        fieldNames.add("title");
        return fieldNames;
    }

    public String getAction() {
        return this.action_;
    }

    public void setAction(final String v) {
        this.action_ = v;
    }

    public int getCount() {
        return this.count_;
    }

    public void setCount(final int v) {
        this.count_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        // The 4 above is one count byte plus three type tags.
        ln += PackData.getSize(this.action_);
        ln += PackData.getSize(this.count_);
        ln += PackData.getSize(this.title_);
        return ln;
    }

    public void packData(final PackData packData) {
        // Count 3 comes first; count_ is an int but is written under tag 2, between two strings
        // tagged 3.
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(this.action_);
        packData.packByte((byte) 2);
        packData.packInt(this.count_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // A count of 5, for example, reads the three known fields and then skips the remaining
        // two.
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A first tag other than 3 throws code 5 with action_ untouched; a later mismatch leaves
        // the earlier fields already overwritten.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.action_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.count_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
