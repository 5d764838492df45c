/*
 * Represents one group as an id, a name, a type and two lists, and converts it to and from the
 * PackData wire form. One list holds app records and the other holds nested groups of this same
 * class, so size, packData and unpackData each recurse through the whole tree. packData writes a
 * field count of 5 and then each field with its tag. unpackData reads the fields back in the same
 * order and skips any trailing fields from a sender that knows more. Each list is written as tag
 * 4, an element tag of 6, then a count followed by the elements.
 */
package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A group of apps, with its sub-groups.
 */
public class BaasGroupApp implements PackStruct {
    /**
     * groupId is a long, packed with packLong under the same tag 2 that the int fields use.
     */
    protected long groupId_ = 0;
    protected String groupName_ = "";
    protected int type_ = 0;
    /**
     * Both lists may be null before packing, in which case packData writes a zero count.
     * unpackData always replaces both with new lists, so neither is null after a successful
     * unpack.
     */
    protected ArrayList<BaasAppDetail> appList_ = null;
    protected ArrayList<BaasGroupApp> groupList_ = null;

    /**
     * Returns a new list each call, in the exact order packData writes the fields and unpackData
     * reads them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("groupId");
        fieldNames.add("groupName");
        fieldNames.add("type");
        fieldNames.add("appList");
        fieldNames.add("groupList");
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

    public int getType() {
        return this.type_;
    }

    public void setType(final int v) {
        this.type_ = v;
    }

    public ArrayList<BaasAppDetail> getAppList() {
        return this.appList_;
    }

    public void setAppList(final ArrayList<BaasAppDetail> v) {
        this.appList_ = v;
    }

    public ArrayList<BaasGroupApp> getGroupList() {
        return this.groupList_;
    }

    public void setGroupList(final ArrayList<BaasGroupApp> v) {
        this.groupList_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        ln += PackData.getSize(this.groupId_);
        ln += PackData.getSize(this.groupName_);
        ln += PackData.getSize(this.type_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.appList_ == null) {
            ln += 1;
        } else {
            // A non-null list costs the packed count plus each element's own size(); for the group
            // list this recurses into every nested group.
            ln += PackData.getSize(this.appList_.size());
            for (BaasAppDetail _e : this.appList_) {
                ln += _e.size();
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.groupList_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.groupList_.size());
            for (BaasGroupApp _e : this.groupList_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // 5 is the field count, and unpackData requires at least that many.
        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(this.groupId_);
        packData.packByte((byte) 3);
        packData.packString(this.groupName_);
        packData.packByte((byte) 2);
        packData.packInt(this.type_);
        // 4 marks a list field and 6 the type of its elements; each element then writes its own
        // field count and tagged fields.
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.appList_ == null) {
            // This branch and the null branch in size() must stay in step, since each accounts for
            // one byte where a list count goes.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.appList_.size());
            for (BaasAppDetail _e : this.appList_) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.groupList_ == null) {
            packData.packByte((byte) 0);
        } else {
            // Elements are packed in list order, and unpackData adds them back in that same order.
            packData.packInt(this.groupList_.size());
            for (BaasGroupApp _e : this.groupList_) {
                _e.packData(packData);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count and may be larger than 5.
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // groupId is read with unpackLong after its tag check, matching the packLong write.
        this.groupId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.groupName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackInt();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The list is replaced, not appended to, so any list set before the call is dropped; a
            // count of 0 yields an empty list.
            this.appList_ = new ArrayList<BaasAppDetail>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                // Each element is a fresh BaasAppDetail decoded by its own unpackData, which
                // checks its own field count and tags.
                BaasAppDetail _e = new BaasAppDetail();
                _e.unpackData(packData);
                this.appList_.add(_e);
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
            this.groupList_ = new ArrayList<BaasGroupApp>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                // Nested groups are decoded by recursion, so each subtree is read completely
                // before the next sibling.
                BaasGroupApp _e = new BaasGroupApp();
                _e.unpackData(packData);
                this.groupList_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // With fn = 7, the five known fields are read and two more are skipped.
            packData.peekField();
        }
    }
}
