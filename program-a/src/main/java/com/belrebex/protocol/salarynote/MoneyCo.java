/*
 * Packs one pay-slip line as three strings (type, money, remark) in that fixed order: a field
 * count of 3, then a string tag and value for each. size() counts those bytes, packData writes
 * them, and unpackData reads them back with a tag check per field. The three methods must agree on
 * order and tags, and MoneySet and SalaryDetailCo add this size() into their own.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * One line of a pay slip.
 */
public class MoneyCo implements PackStruct {
    protected String type_ = "";
    /**
     * The amount is kept as text; nothing here parses or checks it.
     */
    protected String money_ = "";
    protected String remark_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("type");
        fieldNames.add("money");
        fieldNames.add("remark");
        return fieldNames;
    }

    public String getType() {
        return this.type_;
    }

    public void setType(final String v) {
        this.type_ = v;
    }

    public String getMoney() {
        return this.money_;
    }

    public void setMoney(final String v) {
        this.money_ = v;
    }

    public String getRemark() {
        return this.remark_;
    }

    public void setRemark(final String v) {
        this.remark_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.type_);
        ln += PackData.getSize(this.money_);
        ln += PackData.getSize(this.remark_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(this.type_);
        packData.packByte((byte) 3);
        packData.packString(this.money_);
        packData.packByte((byte) 3);
        packData.packString(this.remark_);
    }

    /**
     * Fields are overwritten one by one, so a failure at remark_ leaves type_ and money_ already
     * replaced.
     */
    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A tag that matchType rejects stops the read before the value is taken, so a reordered
        // sender raises an exception instead of being misread.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.money_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.remark_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
