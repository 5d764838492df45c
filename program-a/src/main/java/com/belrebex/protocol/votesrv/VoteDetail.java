package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A vote as the detail call returns it: its outline, the options with their counts and the invited participants.
 */
public class VoteDetail implements PackStruct {
    protected VoteOutline outline_ = new VoteOutline();
    protected ArrayList<String> options_ = null;
    protected ArrayList<Integer> optCounts_ = null;
    protected ArrayList<VoteUser> attenders_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("outline");
        fieldNames.add("options");
        fieldNames.add("optCounts");
        fieldNames.add("attenders");
        return fieldNames;
    }

    public VoteOutline getOutline() {
        return this.outline_;
    }

    public void setOutline(final VoteOutline v) {
        this.outline_ = v;
    }

    public ArrayList<String> getOptions() {
        return this.options_;
    }

    public void setOptions(final ArrayList<String> v) {
        this.options_ = v;
    }

    public ArrayList<Integer> getOptCounts() {
        return this.optCounts_;
    }

    public void setOptCounts(final ArrayList<Integer> v) {
        this.optCounts_ = v;
    }

    public ArrayList<VoteUser> getAttenders() {
        return this.attenders_;
    }

    public void setAttenders(final ArrayList<VoteUser> v) {
        this.attenders_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 5;
        ln += this.outline_.size();
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.options_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.options_.size());
            for (String _e : this.options_) {
                ln += PackData.getSize(_e);
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.optCounts_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.optCounts_.size());
            for (Integer _e : this.optCounts_) {
                ln += PackData.getSize(_e);
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.attenders_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.attenders_.size());
            for (VoteUser _e : this.attenders_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        this.outline_.packData(packData);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.options_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.options_.size());
            for (String _e : this.options_) {
                packData.packString(_e);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (this.optCounts_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.optCounts_.size());
            for (Integer _e : this.optCounts_) {
                packData.packInt(_e);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.attenders_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.attenders_.size());
            for (VoteUser _e : this.attenders_) {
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
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.outline_ = new VoteOutline();
        this.outline_.unpackData(packData);
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.options_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                String _e = packData.unpackString();
                this.options_.add(_e);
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
            this.optCounts_ = new ArrayList<Integer>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                Integer _e = packData.unpackInt();
                this.optCounts_.add(_e);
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
            this.attenders_ = new ArrayList<VoteUser>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                VoteUser _e = new VoteUser();
                _e.unpackData(packData);
                this.attenders_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
