package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Whether the red packet can be opened: checkStatus 2 all taken, 3 expired, 4 can be opened, 5 out of
 * the location range; fromUser is who sent it.
 */
public class RedPacketCheckInfo implements PackStruct {
    protected int checkStatus_ = 0;
    protected RedPacketUser fromUser_ = new RedPacketUser();

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("checkStatus");
        fieldNames.add("fromUser");
        return fieldNames;
    }

    public int getCheckStatus() {
        return this.checkStatus_;
    }

    public void setCheckStatus(final int v) {
        this.checkStatus_ = v;
    }

    public RedPacketUser getFromUser() {
        return this.fromUser_;
    }

    public void setFromUser(final RedPacketUser v) {
        this.fromUser_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 3;
        ln += PackData.getSize(this.checkStatus_);
        ln += this.fromUser_.size();
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packInt(this.checkStatus_);
        packData.packByte((byte) 6);
        this.fromUser_.packData(packData);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 2;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.checkStatus_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.fromUser_ = new RedPacketUser();
        this.fromUser_.unpackData(packData);
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
