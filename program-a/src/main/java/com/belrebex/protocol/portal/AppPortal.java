/*
 * Serializes a portal page (an id, a name, a config string and a nested list of AppPortalElement)
 * as a counted series of tagged fields, and reads it back. size() sums each element's own size(),
 * and packData() hands each element to its own packData(), so the list bytes are a count followed
 * by the elements' encodings. A null element list is written as a 0 count, so after a round trip
 * unpackData() yields an empty list rather than null.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A portal page and its elements.
 */
public class AppPortal implements PackStruct {
    /**
     * Unlike the other fields, elements_ starts null, so getElements returns null until a list is
     * set or unpacked.
     */
    protected long portalId_ = 0;
    protected String portalName_ = "";
    protected String config_ = "";
    protected ArrayList<AppPortalElement> elements_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("portalId");
        fieldNames.add("portalName");
        fieldNames.add("config");
        fieldNames.add("elements");
        return fieldNames;
    }

    public long getPortalId() {
        return this.portalId_;
    }

    public void setPortalId(final long v) {
        this.portalId_ = v;
    }

    public String getPortalName() {
        return this.portalName_;
    }

    public void setPortalName(final String v) {
        this.portalName_ = v;
    }

    public String getConfig() {
        return this.config_;
    }

    public void setConfig(final String v) {
        this.config_ = v;
    }

    public ArrayList<AppPortalElement> getElements() {
        return this.elements_;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in size() and
     * packData().
     */
    public void setElements(final ArrayList<AppPortalElement> v) {
        this.elements_ = v;
    }

    /**
     * The constant 5 is the count byte plus the four field tags; the extra 1 below is the second
     * list tag, 6, which packData writes after tag 4.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 5;
        ln += PackData.getSize(this.portalId_);
        ln += PackData.getSize(this.portalName_);
        ln += PackData.getSize(this.config_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.elements_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.elements_.size());
            for (AppPortalElement _e : this.elements_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(this.portalId_);
        packData.packByte((byte) 3);
        packData.packString(this.portalName_);
        packData.packByte((byte) 3);
        packData.packString(this.config_);
        // The list is tagged 4 and then 6 for its elements; unpackData matches the type it reads
        // against 4.
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.elements_ == null) {
            packData.packByte((byte) 0);
        } else {
            // Each element writes its own count byte and tagged fields, which is why size() adds
            // each element's size() after the count.
            packData.packInt(this.elements_.size());
            for (AppPortalElement _e : this.elements_) {
                _e.packData(packData);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 4;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.portalId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.portalName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.config_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // A fresh list replaces any earlier one, sized to the count just checked; a count of 0
            // gives an empty list, not null.
            this.elements_ = new ArrayList<AppPortalElement>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                AppPortalElement _e = new AppPortalElement();
                // Each element reads its own count and fields from the same stream, so a malformed
                // element aborts the whole page with the list only partly filled.
                _e.unpackData(packData);
                this.elements_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
