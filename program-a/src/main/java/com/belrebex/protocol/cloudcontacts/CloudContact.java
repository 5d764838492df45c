package com.belrebex.protocol.cloudcontacts;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A contact of the user's cloud address book (a backed-up phone contact); contactId 0 on upload.
 */
public class CloudContact implements PackStruct {
    protected long contactId_ = 0;
    protected String username_ = "";
    protected ArrayList<String> phones_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("contactId");
        fieldNames.add("username");
        fieldNames.add("phones");
        return fieldNames;
    }

    public long getContactId() {
        return this.contactId_;
    }

    public void setContactId(final long v) {
        this.contactId_ = v;
    }

    public String getUsername() {
        return this.username_;
    }

    public void setUsername(final String v) {
        this.username_ = v;
    }

    public ArrayList<String> getPhones() {
        return this.phones_;
    }

    public void setPhones(final ArrayList<String> v) {
        this.phones_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.contactId_);
        ln += PackData.getSize(this.username_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.phones_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.phones_.size());
            for (String _e : this.phones_) {
                ln += PackData.getSize(_e);
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(this.contactId_);
        packData.packByte((byte) 3);
        packData.packString(this.username_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.phones_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.phones_.size());
            for (String _e : this.phones_) {
                packData.packString(_e);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.contactId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.username_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.phones_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                this.phones_.add(packData.unpackString());
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
