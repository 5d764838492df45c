/*
 * Reads and writes a wage-slip list entry (id, title, send time) in the PackData format: a count
 * of 3, then a long, a string and a long, each after its tag. The class has no setters, so apart
 * from the defaults the values come only from unpackData.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

/**
 * A wage slip in the member's list: its id, title and the time it was sent (ms).
 */
public class SalaryBrief implements PackStruct {
    protected long id_ = 0;
    protected String title_ = "";
    protected long createMs_ = 0;

    public long getId() {
        return this.id_;
    }

    public String getTitle() {
        return this.title_;
    }

    public long getCreateMs() {
        return this.createMs_;
    }

    public int size() {
        // 4 is the count byte plus three tag bytes; the three field values follow.
        return 4 + PackData.getSize(this.id_) + PackData.getSize(this.title_) + PackData.getSize(this.createMs_);
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 2);
        packData.packLong(this.createMs_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        // Fewer than three fields is rejected before anything is read or assigned.
        if (fn < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createMs_ = packData.unpackLong();
        // Starts at 3, the number of fields this class reads, and skips any later ones so the
        // stream stays aligned for whatever follows.
        for (int i = 3; i < fn; i++) {
            packData.peekField();
        }
    }
}
