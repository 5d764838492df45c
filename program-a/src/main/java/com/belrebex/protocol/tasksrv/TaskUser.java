/*
 * Holds one user's id and name and converts them to and from the PackData wire form: a field-count
 * byte, then a type tag and a value for each field. packData writes both strings, and size gives
 * that same byte count. unpackData reads them back in the same order, rejects fewer than two
 * fields and skips any extras.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

/**
 * A person of a task: uid and name.
 */
public class TaskUser implements PackStruct {
    protected String uid_ = "";
    protected String name_ = "";

    public TaskUser() {
    }

    public TaskUser(String uid, String name) {
        uid_ = uid;
        // A null name is stored as empty; uid is stored as passed.
        name_ = name == null ? "" : name;
    }

    public String getUid() {
        return uid_;
    }

    public String getName() {
        return name_;
    }

    public int size() {
        // The 3 is the count byte plus one tag byte for each of the two strings.
        return 3 + PackData.getSize(uid_) + PackData.getSize(name_);
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(uid_);
        packData.packByte((byte) 3);
        packData.packString(name_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        if (fn < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        for (int i = 0; i < 2; i++) {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (i == 0) {
                uid_ = packData.unpackString();
            } else {
                name_ = packData.unpackString();
            }
        }
        for (int i = 2; i < fn; i++) {
            packData.peekField();
        }
    }
}
