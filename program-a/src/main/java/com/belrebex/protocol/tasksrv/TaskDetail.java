/*
 * Holds a task's full record, including nested TaskUser structs and two TaskUser lists, and
 * converts it to and from the pack wire format. packData writes a count of 13 and then each field
 * with its type tag in a fixed order. size() must add up exactly those bytes, since the caller
 * sizes the output buffer from it. unpackData reads the same order, requires at least 12 fields,
 * treats the 13th (progress) as optional and skips any beyond it, using private helpers shared
 * with packing for the user lists.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A task in full: its title, parent (0: none), creator, the person in charge, members and people
 * notified, deadline (0: none), status (0 in progress, 1 done, 2 closed), whether the caller starred it,
 * the weekly reminder ("" none), the creation time (ms) and the progress (0..100).
 */
public class TaskDetail implements PackStruct {
    protected long id_ = 0;
    protected String title_ = "";
    protected long parentId_ = 0;
    /**
     * Creator, charger and both lists start non-null, so size() and packData work on a freshly
     * built instance; unpackData fills creator_ and charger_ in place but replaces both lists.
     */
    protected TaskUser creator_ = new TaskUser();
    protected TaskUser charger_ = new TaskUser();
    protected ArrayList<TaskUser> members_ = new ArrayList<>();
    protected ArrayList<TaskUser> notifiers_ = new ArrayList<>();
    protected long deadline_ = 0;
    protected int status_ = 0;
    protected boolean starred_ = false;
    protected String remind_ = "";
    protected long createTime_ = 0;
    protected int progress_ = 0;

    /**
     * id_, status_, createTime_ and progress_ have no setters; only unpackData writes them.
     */
    public long getId() { return id_; }
    public String getTitle() { return title_; }
    public void setTitle(String v) { title_ = v; }
    public long getParentId() { return parentId_; }
    public void setParentId(long v) { parentId_ = v; }
    public TaskUser getCreator() { return creator_; }
    public TaskUser getCharger() { return charger_; }
    public void setCharger(TaskUser v) { charger_ = v; }
    public ArrayList<TaskUser> getMembers() { return members_; }
    public void setMembers(ArrayList<TaskUser> v) { members_ = v; }
    public ArrayList<TaskUser> getNotifiers() { return notifiers_; }
    public void setNotifiers(ArrayList<TaskUser> v) { notifiers_ = v; }
    public long getDeadline() { return deadline_; }
    public void setDeadline(long v) { deadline_ = v; }
    public int getStatus() { return status_; }
    public boolean getStarred() { return starred_; }
    public void setStarred(boolean v) { starred_ = v; }
    public String getRemind() { return remind_; }
    public void setRemind(String v) { remind_ = v; }
    public long getCreateTime() { return createTime_; }
    public int getProgress() { return progress_; }

    /**
     * Counts one type byte, the encoded element count and each user's own size; the list's other
     * type byte is part of the 14 in size().
     */
    private static int size(ArrayList<TaskUser> users) {
        int ln = 1 + PackData.getSize(users.size());
        for (TaskUser u : users) {
            ln += u.size();
        }
        return ln;
    }

    private static void pack(PackData packData, ArrayList<TaskUser> users) {
        // Writes tag 4 for the list, then 6 for its struct elements, then the count and each user.
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        packData.packInt(users.size());
        for (TaskUser u : users) {
            u.packData(packData);
        }
    }

    /**
     * Reads the next field's type tag and throws code 5 when its base type does not match.
     */
    private static void expect(PackData packData, int type) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    private static ArrayList<TaskUser> unpackUsers(PackData packData) throws PackException {
        expect(packData, 4);
        int size = packData.unpackInt();
        // Counts below zero or above 10485760 fail with code 3 before any capacity is allocated; a
        // count of -1 or 20000000 never reaches the ArrayList constructor.
        if (size > 10 * 1024 * 1024 || size < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        ArrayList<TaskUser> users = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            TaskUser u = new TaskUser();
            u.unpackData(packData);
            users.add(u);
        }
        return users;
    }

    public int size() {
        // 14 is the count byte, the 11 tags written directly in packData and one tag per user
        // list; the lone 1 is starred_'s value.
        return 14 + PackData.getSize(id_) + PackData.getSize(title_) + PackData.getSize(parentId_) + creator_.size()
                + charger_.size() + size(members_) + size(notifiers_) + PackData.getSize(deadline_)
                + PackData.getSize(status_) + 1 + PackData.getSize(remind_) + PackData.getSize(createTime_)
                + PackData.getSize(progress_);
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 13);
        packData.packByte((byte) 2);
        packData.packLong(id_);
        packData.packByte((byte) 3);
        packData.packString(title_);
        packData.packByte((byte) 2);
        packData.packLong(parentId_);
        packData.packByte((byte) 6);
        creator_.packData(packData);
        packData.packByte((byte) 6);
        charger_.packData(packData);
        pack(packData, members_);
        pack(packData, notifiers_);
        packData.packByte((byte) 2);
        packData.packLong(deadline_);
        // status_ and progress_ are ints but share tag 2 with the longs.
        packData.packByte((byte) 2);
        packData.packInt(status_);
        packData.packByte((byte) 1);
        packData.packBool(starred_);
        packData.packByte((byte) 3);
        packData.packString(remind_);
        packData.packByte((byte) 2);
        packData.packLong(createTime_);
        packData.packByte((byte) 2);
        packData.packInt(progress_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        // A sender with 12 fields is accepted; only fewer raises code 3.
        if (fn < 12) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        expect(packData, 2);
        id_ = packData.unpackLong();
        expect(packData, 3);
        title_ = packData.unpackString();
        expect(packData, 2);
        parentId_ = packData.unpackLong();
        expect(packData, 6);
        creator_.unpackData(packData);
        expect(packData, 6);
        charger_.unpackData(packData);
        members_ = unpackUsers(packData);
        notifiers_ = unpackUsers(packData);
        expect(packData, 2);
        deadline_ = packData.unpackLong();
        expect(packData, 2);
        status_ = packData.unpackInt();
        expect(packData, 1);
        starred_ = packData.unpackBool();
        expect(packData, 3);
        remind_ = packData.unpackString();
        expect(packData, 2);
        createTime_ = packData.unpackLong();
        // progress is the one optional field: when fn is 12 it is not read, and progress_ keeps
        // its prior value, 0 on a new instance.
        if (fn > 12) {
            expect(packData, 2);
            progress_ = packData.unpackInt();
        }
        // Starts at 13 because field 13 was just read; with fn of 15 this calls peekField twice,
        // and with 12 or 13 not at all.
        for (int i = 13; i < fn; i++) {
            packData.peekField();
        }
    }
}
