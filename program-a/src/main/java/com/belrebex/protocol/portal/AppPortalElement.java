/*
 * Serializes one portal element (a numeric id, a string id, an int type, a name and two strings)
 * as a counted series of tagged fields, and parses it back. AppPortal calls size() and packData()
 * on each of its elements, so the count from size() must equal the bytes packData() writes, or the
 * page total from AppPortal.size() no longer matches the bytes written. unpackData() reads the
 * fields in the order they were written and then skips any extra trailing fields, leaving the
 * stream at the start of the next element in the list.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An element of a portal page; settings and config are JSON.
 */
public class AppPortalElement implements PackStruct {
    /**
     * Defaults of 0 and empty strings let an element built with no setters still pack all six
     * fields.
     */
    protected long eleId_ = 0;
    protected String elementId_ = "";
    protected int elementType_ = 0;
    protected String elementName_ = "";
    protected String settings_ = "";
    protected String config_ = "";

    /**
     * Names in wire order; a new field belongs here and in size(), packData() and unpackData() at
     * the same position.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(6);
        fieldNames.add("eleId");
        fieldNames.add("elementId");
        fieldNames.add("elementType");
        fieldNames.add("elementName");
        fieldNames.add("settings");
        fieldNames.add("config");
        return fieldNames;
    }

    public long getEleId() {
        return this.eleId_;
    }

    public void setEleId(final long v) {
        this.eleId_ = v;
    }

    public String getElementId() {
        return this.elementId_;
    }

    public void setElementId(final String v) {
        this.elementId_ = v;
    }

    public int getElementType() {
        return this.elementType_;
    }

    public void setElementType(final int v) {
        this.elementType_ = v;
    }

    public String getElementName() {
        return this.elementName_;
    }

    public void setElementName(final String v) {
        this.elementName_ = v;
    }

    public String getSettings() {
        return this.settings_;
    }

    public void setSettings(final String v) {
        this.settings_ = v;
    }

    public String getConfig() {
        return this.config_;
    }

    public void setConfig(final String v) {
        this.config_ = v;
    }

    /**
     * The 7 is one count byte plus six tags; for example, a seventh field would make it 8 plus one
     * more getSize term.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 7;
        ln += PackData.getSize(this.eleId_);
        ln += PackData.getSize(this.elementId_);
        ln += PackData.getSize(this.elementType_);
        ln += PackData.getSize(this.elementName_);
        ln += PackData.getSize(this.settings_);
        ln += PackData.getSize(this.config_);
        return ln;
    }

    public void packData(final PackData packData) {
        // Count 6, then a tag and a value per field: tag 2 for eleId and elementType (the latter
        // through packInt), tag 3 for the four strings.
        packData.packByte((byte) 6);
        packData.packByte((byte) 2);
        packData.packLong(this.eleId_);
        packData.packByte((byte) 3);
        packData.packString(this.elementId_);
        packData.packByte((byte) 2);
        packData.packInt(this.elementType_);
        packData.packByte((byte) 3);
        packData.packString(this.elementName_);
        packData.packByte((byte) 3);
        packData.packString(this.settings_);
        packData.packByte((byte) 3);
        packData.packString(this.config_);
    }

    /**
     * Checks each tag before reading its value; a mismatch throws PackException with the fields
     * read so far already overwritten, and AppPortal.unpackData lets that exception end the whole
     * page.
     */
    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count: 5 is rejected, 6 reads exactly these fields, and 8 reads
        // six and then skips two.
        final int fn = packData.unpackByte();
        final int ln = 6;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.eleId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.elementId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.elementType_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.elementName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.settings_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.config_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
