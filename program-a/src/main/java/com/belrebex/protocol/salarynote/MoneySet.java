package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A titled group of pay-slip lines.
 */
public class MoneySet implements PackStruct {
    protected String type_ = "";
    protected ArrayList<MoneyCo> items_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("type");
        fieldNames.add("items");
        return fieldNames;
    }

    public String getType() {
        return this.type_;
    }

    public void setType(final String v) {
        this.type_ = v;
    }

    public ArrayList<MoneyCo> getItems() {
        return this.items_;
    }

    public void setItems(final ArrayList<MoneyCo> v) {
        this.items_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 3;
        ln += PackData.getSize(this.type_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.items_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.items_.size());
            for (MoneyCo _e : this.items_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(this.type_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.items_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.items_.size());
            for (MoneyCo _e : this.items_) {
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
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.items_ = new ArrayList<MoneyCo>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                MoneyCo _e = new MoneyCo();
                _e.unpackData(packData);
                this.items_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
