/*
 * Holds a group id, name and config string and converts them to and from the PackData wire format,
 * leaving out trailing fields that still hold their defaults. size, packData and unpackData share
 * one field order, so the three methods must stay in step. A reader fills only as many fields as
 * the sender declared, and the rest keep their current values.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AppGroup implements PackStruct {
    protected long groupId_ = 0;
    protected String groupName_ = "";
    protected String config_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("groupId");
        fieldNames.add("groupName");
        fieldNames.add("config");
        return fieldNames;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(final long v) {
        this.groupId_ = v;
    }

    public String getGroupName() {
        return this.groupName_;
    }

    public void setGroupName(final String v) {
        this.groupName_ = v;
    }

    public String getConfig() {
        return this.config_;
    }

    public void setConfig(final String v) {
        this.config_ = v;
    }

    /**
     * The result is one count byte plus a tag and value for each written field. For example, with
     * groupId 5 and both strings empty, fn is 1 and the result is 1 + 1 + getSize(5).
     */
    public int size() {
        int fn = 3;
        int ln = 1;
        // Defaults are trimmed only from the end. If config is non-empty, all three fields are
        // counted even when groupName is empty and groupId is 0.
        if ("".equals(this.config_)) {
            fn -= 1;
            if ("".equals(this.groupName_)) {
                fn -= 1;
                if (this.groupId_ == 0) {
                    fn -= 1;
                }
            }
        }
        if (fn != 0) {
            ln += 1;
            ln += PackData.getSize(this.groupId_);
            if (fn != 1) {
                ln += 1;
                ln += PackData.getSize(this.groupName_);
                if (fn != 2) {
                    ln += 1;
                    ln += PackData.getSize(this.config_);
                }
            }
        }
        return ln;
    }

    /**
     * The field count must be worked out the same way as in size, or the two will disagree about
     * the packed length.
     */
    public void packData(final PackData packData) {
        int fn = 3;
        if ("".equals(this.config_)) {
            fn -= 1;
            if ("".equals(this.groupName_)) {
                fn -= 1;
                if (this.groupId_ == 0) {
                    fn -= 1;
                }
            }
        }
        // The id uses tag 2 with packLong, and the two strings use tag 3 with packString.
        packData.packByte((byte) fn);
        if (fn != 0) {
            packData.packByte((byte) 2);
            packData.packLong(this.groupId_);
            if (fn != 1) {
                packData.packByte((byte) 3);
                packData.packString(this.groupName_);
                if (fn != 2) {
                    packData.packByte((byte) 3);
                    packData.packString(this.config_);
                }
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Each nested check reads one more field only if the sender declared it. A count of 0
        // leaves all three fields unchanged.
        if (fn >= 1) {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.groupId_ = packData.unpackLong();
            if (fn >= 2) {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                this.groupName_ = packData.unpackString();
                if (fn >= 3) {
                    if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    this.config_ = packData.unpackString();
                }
            }
        }
        // Counts above three come from senders with more fields, and each extra field is passed to
        // peekField in turn.
        if (fn > ln) {
            for (int i = ln; i < fn; i++) {
                packData.peekField();
            }
        }
    }


}
