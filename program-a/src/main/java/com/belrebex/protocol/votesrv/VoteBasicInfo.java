package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A new vote: its settings and the invited participants (without the creator).
 */
public class VoteBasicInfo implements PackStruct {
    protected VoteParam voteParam_ = new VoteParam();
    protected ArrayList<VoteUser> attenders_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("voteParam");
        fieldNames.add("attenders");
        return fieldNames;
    }

    public VoteParam getVoteParam() {
        return this.voteParam_;
    }

    public void setVoteParam(final VoteParam v) {
        this.voteParam_ = v;
    }

    public ArrayList<VoteUser> getAttenders() {
        return this.attenders_;
    }

    public void setAttenders(final ArrayList<VoteUser> v) {
        this.attenders_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 3;
        ln += this.voteParam_.size();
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
        packData.packByte((byte) 2);
        packData.packByte((byte) 6);
        this.voteParam_.packData(packData);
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
        final int ln = 2;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.voteParam_ = new VoteParam();
        this.voteParam_.unpackData(packData);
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
