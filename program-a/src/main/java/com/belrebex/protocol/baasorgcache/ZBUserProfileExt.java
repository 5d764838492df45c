/*
 * Wraps a ZBUserProfile with a department name and a post level, and packs them as a three-field
 * struct whose first field is the nested profile under tag 6. size, packData and unpackData hand
 * the nested part to ZBUserProfile's own methods. The profile's bytes therefore sit inline,
 * carrying their own count byte of 6.
 */
package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A user with the department and post level.
 */
public class ZBUserProfileExt implements PackStruct {
    /**
     * Starts as a new empty profile, so a fresh object can be sized and packed without calling
     * setUserProfile first.
     */
    protected ZBUserProfile userProfile_ = new ZBUserProfile();
    protected String deptName_ = "";
    protected String postLevel_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("userProfile");
        fieldNames.add("deptName");
        fieldNames.add("postLevel");
        return fieldNames;
    }

    public ZBUserProfile getUserProfile() {
        return this.userProfile_;
    }

    public void setUserProfile(final ZBUserProfile v) {
        this.userProfile_ = v;
    }

    public String getDeptName() {
        return this.deptName_;
    }

    public void setDeptName(final String v) {
        this.deptName_ = v;
    }

    public String getPostLevel() {
        return this.postLevel_;
    }

    public void setPostLevel(final String v) {
        this.postLevel_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        // The 4 above is 1 count byte plus 3 tag bytes. The nested struct's own 7 header bytes
        // come from userProfile_.size().
        ln += this.userProfile_.size();
        ln += PackData.getSize(this.deptName_);
        ln += PackData.getSize(this.postLevel_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The count of 3 covers the nested profile as a single field. Its six inner fields are
        // counted by the 6 that ZBUserProfile.packData writes.
        packData.packByte((byte) 3);
        packData.packByte((byte) 6);
        this.userProfile_.packData(packData);
        packData.packByte((byte) 3);
        packData.packString(this.deptName_);
        packData.packByte((byte) 3);
        packData.packString(this.postLevel_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A new profile is built before reading, so an object handed out earlier by getUserProfile
        // is not changed by this read.
        this.userProfile_ = new ZBUserProfile();
        this.userProfile_.unpackData(packData);
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.deptName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.postLevel_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // For example, fn = 5 skips two trailing fields after postLevel.
            packData.peekField();
        }
    }
}
