/*
 * Holds an organization's visitor settings and converts them to and from bytes with PackData.
 * size() adds up the bytes, and packData() writes a field count of 8 followed by each field as a
 * type tag and its value. unpackData() reads the same sequence back and checks the tag before each
 * value. The field order in names(), size(), packData() and unpackData() works as one contract, so
 * reordering a field in one place and not the others misaligns every field after it. The list
 * fields are the only nested data; their elements pack and unpack through their own size, packData
 * and unpackData methods, while strings go straight through PackData.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Visitor settings of the organization, and whether the user is a receptionist.
 */
public class VisitConf implements PackStruct {
    protected boolean isReceptionist_ = false;
    /**
     * Any of the four list fields may stay null, and packData() then writes a single 0 byte
     * instead of a count. unpackData() always stores a newly allocated list, so a decoded object
     * never holds null in these fields.
     */
    protected ArrayList<VisitUserIdName> receptionistList_ = null;
    protected ArrayList<String> addressList_ = null;
    protected ArrayList<VisitPurpose> purposeList_ = null;
    protected boolean needApprove_ = false;
    protected boolean needIdentifyCard_ = false;
    /**
     * Its byte cost comes from PackData.getSize(int) rather than a fixed amount in size().
     */
    protected int visitVerifyMode_ = 0;
    protected ArrayList<VisitEquInfo> equinfoList_ = null;

    /**
     * Builds a new list on each call, with the eight wire names in packing order; a name's
     * position matches its field's position in packData() and unpackData().
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(8);
        fieldNames.add("isReceptionist");
        fieldNames.add("receptionistList");
        fieldNames.add("addressList");
        fieldNames.add("purposeList");
        fieldNames.add("needApprove");
        fieldNames.add("needIdentifyCard");
        fieldNames.add("visitVerifyMode");
        fieldNames.add("equinfoList");
        return fieldNames;
    }

    public boolean getIsReceptionist() {
        return this.isReceptionist_;
    }

    public void setIsReceptionist(final boolean v) {
        this.isReceptionist_ = v;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in the next size() and
     * packData() calls.
     */
    public ArrayList<VisitUserIdName> getReceptionistList() {
        return this.receptionistList_;
    }

    /**
     * Stores the caller's reference without copying; null is accepted and packs as one 0 byte.
     */
    public void setReceptionistList(final ArrayList<VisitUserIdName> v) {
        this.receptionistList_ = v;
    }

    public ArrayList<String> getAddressList() {
        return this.addressList_;
    }

    public void setAddressList(final ArrayList<String> v) {
        this.addressList_ = v;
    }

    public ArrayList<VisitPurpose> getPurposeList() {
        return this.purposeList_;
    }

    public void setPurposeList(final ArrayList<VisitPurpose> v) {
        this.purposeList_ = v;
    }

    public boolean getNeedApprove() {
        return this.needApprove_;
    }

    public void setNeedApprove(final boolean v) {
        this.needApprove_ = v;
    }

    public boolean getNeedIdentifyCard() {
        return this.needIdentifyCard_;
    }

    public void setNeedIdentifyCard(final boolean v) {
        this.needIdentifyCard_ = v;
    }

    public int getVisitVerifyMode() {
        return this.visitVerifyMode_;
    }

    public void setVisitVerifyMode(final int v) {
        this.visitVerifyMode_ = v;
    }

    public ArrayList<VisitEquInfo> getEquinfoList() {
        return this.equinfoList_;
    }

    public void setEquinfoList(final ArrayList<VisitEquInfo> v) {
        this.equinfoList_ = v;
    }

    /**
     * Adds up the same pieces packData() writes, in the same order, so a change to one must be
     * mirrored in the other. With every list null and the other fields at their defaults, the
     * total is 9 + 1 + 2 + 2 + 2 + 1 + 1 + 2 = 20 bytes, plus PackData.getSize(0) for
     * visitVerifyMode.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 9;
        // The isReceptionist value is counted as one byte.
        ln += 1;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.receptionistList_ == null) {
            ln += 1;
        } else {
            // A non-null list, even an empty one, writes its count with packInt, so it is charged
            // getSize of that count instead of the fixed 1 byte used for null.
            ln += PackData.getSize(this.receptionistList_.size());
            for (VisitUserIdName _e : this.receptionistList_) {
                // Each element reports its own packed length, which must stay equal to what its
                // packData() writes.
                ln += _e.size();
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.addressList_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.addressList_.size());
            for (String _e : this.addressList_) {
                // Each string is measured with PackData.getSize(String), the counterpart of the
                // packString call in packData().
                ln += PackData.getSize(_e);
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.purposeList_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.purposeList_.size());
            for (VisitPurpose _e : this.purposeList_) {
                ln += _e.size();
            }
        }
        // One byte each for the needApprove and needIdentifyCard values.
        ln += 1;
        ln += 1;
        // The visitVerifyMode value is charged whatever PackData.getSize(int) returns for it.
        ln += PackData.getSize(this.visitVerifyMode_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.equinfoList_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.equinfoList_.size());
            for (VisitEquInfo _e : this.equinfoList_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // Field count: unpackData() requires at least this many fields and skips any beyond its
        // own 8.
        packData.packByte((byte) 8);
        // A tag precedes each value, and unpackData() checks the same tag with matchType at the
        // same position, so the two sequences must stay in step.
        packData.packByte((byte) 1);
        packData.packBool(this.isReceptionist_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.receptionistList_ == null) {
            packData.packByte((byte) 0);
        } else {
            // The count goes before the elements so that unpackData() knows how many elements to
            // allocate and read.
            packData.packInt(this.receptionistList_.size());
            for (VisitUserIdName _e : this.receptionistList_) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.addressList_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.addressList_.size());
            for (String _e : this.addressList_) {
                packData.packString(_e);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.purposeList_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.purposeList_.size());
            for (VisitPurpose _e : this.purposeList_) {
                _e.packData(packData);
            }
        }
        // The two booleans follow the three lists, then come the int and the last list, which is
        // the order unpackData() reads.
        packData.packByte((byte) 1);
        packData.packBool(this.needApprove_);
        packData.packByte((byte) 1);
        packData.packBool(this.needIdentifyCard_);
        packData.packByte((byte) 2);
        packData.packInt(this.visitVerifyMode_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.equinfoList_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.equinfoList_.size());
            for (VisitEquInfo _e : this.equinfoList_) {
                _e.packData(packData);
            }
        }
    }

    /**
     * Overwrites fields in wire order as it reads them. If a PackException is thrown partway,
     * fields read before the failure keep their new values and later fields keep their old ones.
     */
    public void unpackData(final PackData packData) throws PackException {
        // This is the sender's field count; a value above 8 means there are trailing fields this
        // class does not read.
        final int fn = packData.unpackByte();
        final int ln = 8;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            // Throws before any field is assigned, so a short body leaves this object unchanged.
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each tag is read and checked before its value, and a mismatch throws without reading the
        // value.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isReceptionist_ = packData.unpackBool();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The count sets both the initial capacity and the number of elements read: a count of
            // 3 reads exactly three nested elements.
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The new list replaces the old one before its elements are read, so a failure inside
            // the loop leaves this field holding a partly filled list.
            this.receptionistList_ = new ArrayList<VisitUserIdName>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                VisitUserIdName _e = new VisitUserIdName();
                // Each element decodes its own body from the same stream, which moves the stream
                // past that element.
                _e.unpackData(packData);
                this.receptionistList_.add(_e);
            }
        }
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.addressList_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                // Address strings are read directly, with no per-element tag check here.
                this.addressList_.add(packData.unpackString());
            }
        }
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.purposeList_ = new ArrayList<VisitPurpose>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                VisitPurpose _e = new VisitPurpose();
                _e.unpackData(packData);
                this.purposeList_.add(_e);
            }
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.needApprove_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.needIdentifyCard_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // No range check is applied, so any int the sender packed is kept.
        this.visitVerifyMode_ = packData.unpackInt();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.equinfoList_ = new ArrayList<VisitEquInfo>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                VisitEquInfo _e = new VisitEquInfo();
                _e.unpackData(packData);
                this.equinfoList_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
