/*
 * Moves a whole pay slip through the PackData format as twelve fields in fixed order: five
 * strings, three millisecond longs, a list of MoneySet groups, a list of MoneyCo lines, a boolean
 * flag and the reminder string. size() sums the tag bytes, each value's size and the nested
 * structs' own size(); packData writes the count 12, then a tag and value per field; unpackData
 * reads them back in the same order, checking each tag. These three and names() must change
 * together, and a new field goes after reminder so that readers expecting twelve skip it.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A pay slip: totals, the period, grouped lines (main), other lines and the reminder text.
 */
public class SalaryDetailCo implements PackStruct {
    protected String type_ = "";
    protected String title_ = "";
    protected String adminUid_ = "";
    /**
     * total_ and real_ are strings, not numbers, and pass through unchanged.
     */
    protected String total_ = "";
    protected String real_ = "";
    /**
     * Written and read as plain longs with no range or ordering check, so an endMs_ before
     * startMs_ passes through as is.
     */
    protected long createMs_ = 0;
    protected long startMs_ = 0;
    protected long endMs_ = 0;
    /**
     * Both lists start null; packData sends null as a zero count, and unpackData always assigns
     * new lists, so after a read neither is null.
     */
    protected ArrayList<MoneySet> main_ = null;
    protected ArrayList<MoneyCo> others_ = null;
    protected boolean ifHideReminder_ = false;
    protected String reminder_ = "";

    /**
     * Twelve names in the order packData writes them; the capacity 12 matches that count.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(12);
        fieldNames.add("type");
        fieldNames.add("title");
        fieldNames.add("adminUid");
        fieldNames.add("total");
        fieldNames.add("real");
        fieldNames.add("createMs");
        fieldNames.add("startMs");
        fieldNames.add("endMs");
        fieldNames.add("main");
        fieldNames.add("others");
        fieldNames.add("ifHideReminder");
        fieldNames.add("reminder");
        return fieldNames;
    }

    public String getType() {
        return this.type_;
    }

    public void setType(final String v) {
        this.type_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public String getAdminUid() {
        return this.adminUid_;
    }

    public void setAdminUid(final String v) {
        this.adminUid_ = v;
    }

    public String getTotal() {
        return this.total_;
    }

    public void setTotal(final String v) {
        this.total_ = v;
    }

    public String getReal() {
        return this.real_;
    }

    public void setReal(final String v) {
        this.real_ = v;
    }

    public long getCreateMs() {
        return this.createMs_;
    }

    public void setCreateMs(final long v) {
        this.createMs_ = v;
    }

    public long getStartMs() {
        return this.startMs_;
    }

    public void setStartMs(final long v) {
        this.startMs_ = v;
    }

    public long getEndMs() {
        return this.endMs_;
    }

    public void setEndMs(final long v) {
        this.endMs_ = v;
    }

    /**
     * Returns the stored list, not a copy; changes through it alter the next size() and packData
     * output.
     */
    public ArrayList<MoneySet> getMain() {
        return this.main_;
    }

    public void setMain(final ArrayList<MoneySet> v) {
        this.main_ = v;
    }

    public ArrayList<MoneyCo> getOthers() {
        return this.others_;
    }

    public void setOthers(final ArrayList<MoneyCo> v) {
        this.others_ = v;
    }

    public boolean getIfHideReminder() {
        return this.ifHideReminder_;
    }

    public void setIfHideReminder(final boolean v) {
        this.ifHideReminder_ = v;
    }

    public String getReminder() {
        return this.reminder_;
    }

    public void setReminder(final String v) {
        this.reminder_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 13;
        ln += PackData.getSize(this.type_);
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.adminUid_);
        ln += PackData.getSize(this.total_);
        ln += PackData.getSize(this.real_);
        ln += PackData.getSize(this.createMs_);
        ln += PackData.getSize(this.startMs_);
        ln += PackData.getSize(this.endMs_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.main_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.main_.size());
            for (MoneySet _e : this.main_) {
                // Each group adds its own size(), which already includes its MoneyCo items.
                ln += _e.size();
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.others_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.others_.size());
            for (MoneyCo _e : this.others_) {
                ln += _e.size();
            }
        }
        // One byte for the boolean flag's value; its tag is among the 13 counted at the start.
        ln += 1;
        ln += PackData.getSize(this.reminder_);
        return ln;
    }

    public void packData(final PackData packData) {
        // Must equal the number of fields written below and ln in unpackData; a mismatch shifts
        // every later read.
        packData.packByte((byte) 12);
        packData.packByte((byte) 3);
        packData.packString(this.type_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 3);
        packData.packString(this.adminUid_);
        packData.packByte((byte) 3);
        packData.packString(this.total_);
        packData.packByte((byte) 3);
        packData.packString(this.real_);
        packData.packByte((byte) 2);
        packData.packLong(this.createMs_);
        packData.packByte((byte) 2);
        packData.packLong(this.startMs_);
        packData.packByte((byte) 2);
        packData.packLong(this.endMs_);
        // A list field: tag 4, then element kind 6, then the count and each MoneySet body.
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.main_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.main_.size());
            for (MoneySet _e : this.main_) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.others_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.others_.size());
            for (MoneyCo _e : this.others_) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 1);
        packData.packBool(this.ifHideReminder_);
        packData.packByte((byte) 3);
        packData.packString(this.reminder_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        // Only the first twelve fields are read; a sender with more passes the check, and the
        // surplus is skipped at the end.
        final int ln = 12;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.adminUid_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.total_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.real_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createMs_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.startMs_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endMs_ = packData.unpackLong();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // A failure inside any MoneySet leaves the eight scalar fields already replaced and
            // main_ holding only the groups read so far.
            this.main_ = new ArrayList<MoneySet>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                MoneySet _e = new MoneySet();
                _e.unpackData(packData);
                this.main_.add(_e);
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
            // others_ is read only after main_ is complete, matching packData's order; swapping
            // the two blocks would misread both lists.
            this.others_ = new ArrayList<MoneyCo>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                MoneyCo _e = new MoneyCo();
                _e.unpackData(packData);
                this.others_.add(_e);
            }
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The flag is only carried; nothing in this class acts on it or hides reminder_.
        this.ifHideReminder_ = packData.unpackBool();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // reminder_ is the last of the twelve fields, so it is read before any newer fields are
        // skipped.
        this.reminder_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
