/*
 * Holds a task summary (its id, title, deadline, status, and creation and update times) and
 * converts it to and from the pack wire format. names() gives the field names in packing order.
 * size() gives the exact buffer length for packData, which writes a count of 6 and a tag and value
 * per field. unpackData reads that sequence back, checking every tag. TaskSrvClient's getTaskList
 * reply decoding builds one instance per list element and calls unpackData on each, so an
 * exception here stops decoding the rest of that list.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A task: status 0 in progress, 1 done, 2 closed; times in ms.
 */
public class TaskInfo implements PackStruct {
    protected long id_ = 0;
    protected String title_ = "";
    protected long deadline_ = 0;
    protected int status_ = 0;
    protected long createTime_ = 0;
    protected long updateTime_ = 0;

    /**
     * Returns a new list on each call, in the order packData writes the fields.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(6);
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("deadline");
        fieldNames.add("status");
        fieldNames.add("createTime");
        fieldNames.add("updateTime");
        return fieldNames;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(final long v) {
        this.id_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public long getDeadline() {
        return this.deadline_;
    }

    public void setDeadline(final long v) {
        this.deadline_ = v;
    }

    public int getStatus() {
        return this.status_;
    }

    public void setStatus(final int v) {
        this.status_ = v;
    }

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(final long v) {
        this.createTime_ = v;
    }

    public long getUpdateTime() {
        return this.updateTime_;
    }

    public void setUpdateTime(final long v) {
        this.updateTime_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 7;
        ln += PackData.getSize(this.id_);
        ln += PackData.getSize(this.title_);
        ln += PackData.getSize(this.deadline_);
        ln += PackData.getSize(this.status_);
        ln += PackData.getSize(this.createTime_);
        ln += PackData.getSize(this.updateTime_);
        return ln;
    }

    public void packData(final PackData packData) {
        // The count 6 must equal the number of fields written below and the minimum unpackData
        // demands.
        packData.packByte((byte) 6);
        packData.packByte((byte) 2);
        packData.packLong(this.id_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 2);
        packData.packLong(this.deadline_);
        // status is an int but is tagged 2 like the long fields.
        packData.packByte((byte) 2);
        packData.packInt(this.status_);
        packData.packByte((byte) 2);
        packData.packLong(this.createTime_);
        packData.packByte((byte) 2);
        packData.packLong(this.updateTime_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count, read before any field.
        final int fn = packData.unpackByte();
        final int ln = 6;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each tag is checked before its value. A mismatch raises code 5 and leaves the fields
        // read so far overwritten; for example, a bad deadline tag comes after id and title were
        // already set.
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
        this.deadline_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.status_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.updateTime_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // With fn of 8 this runs twice, for fields 7 and 8; with 6, not at all.
            packData.peekField();
        }
    }
}
