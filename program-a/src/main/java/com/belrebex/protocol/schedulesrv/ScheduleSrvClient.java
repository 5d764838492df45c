package com.belrebex.protocol.schedulesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "ScheduleSrv" service: the agenda of the caller (memos, notices,
 * meetings, reminds, holidays, team schedules, calendar events) and the caller's schedule team.
 * Each call returns the transport code when it is nonzero, otherwise the service's own code read
 * from the reply; -90006 when the reply cannot be read.
 */
public class ScheduleSrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ScheduleSrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static ScheduleSrvClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new ScheduleSrvClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    private static byte[] __packLongs(long... values) {
        PackData packData = new PackData();
        int size = 1 + values.length;
        for (long v : values) {
            size += PackData.getSize(v);
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);
        packData.packByte((byte) values.length);
        for (long v : values) {
            packData.packByte((byte) 2);
            packData.packLong(v);
        }
        return data;
    }

    /** Reads the service's code; the reply's out values follow in packData. */
    private static int __unpackRet(ResponseNode rsp, PackData packData) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }
        packData.resetInBuff(rsp.getRspdata());
        try {
            return packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    /**
     * Arguments: orgId, the item (id 0 creates one; otherwise the caller's item of that id is
     * replaced). Out: the item's id.
     */
    public static byte[] __packSaveItem(long orgId, ScheduleItem item) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += item.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        item.packData(packData);

        return data;
    }

    public static int __unpackSaveItem(ResponseNode rsp, MutableLong id) {
        PackData packData = new PackData();
        int ret = __unpackRet(rsp, packData);
        if (rsp.getRetcode() != 0 || ret == -90006) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            ScheduleItem.expect(packData, (byte) 2);
            id.set(packData.unpackLong());
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int saveItem(long orgId, ScheduleItem item, MutableLong id) {
        ResponseNode rsp = invoke("ScheduleSrv", "saveItem", __packSaveItem(orgId, item), 10000, true);
        return __unpackSaveItem(rsp, id);
    }

    /** Out: the item with its members' answers (the creator's or a member's view). */
    public static int __unpackGetItem(ResponseNode rsp, ScheduleItem item) {
        PackData packData = new PackData();
        int ret = __unpackRet(rsp, packData);
        if (rsp.getRetcode() != 0 || ret == -90006) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            ScheduleItem.expect(packData, (byte) 6);
            item.unpackData(packData);
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int getItem(long id, ScheduleItem item) {
        ResponseNode rsp = invoke("ScheduleSrv", "getItem", __packLongs(id), 10000, true);
        return __unpackGetItem(rsp, item);
    }

    /**
     * Arguments: orgId, type (0 all), the time range [start, end) in ms and whose items (none: the
     * caller's; otherwise the items these users created or take part in). Out: the items that
     * overlap the range, by begin time.
     */
    public static byte[] __packGetItemList(long orgId, int type, long start, long end, ArrayList<String> uids) {
        PackData packData = new PackData();

        int size = 7;
        size += PackData.getSize(orgId);
        size += PackData.getSize(type);
        size += PackData.getSize(start);
        size += PackData.getSize(end);
        size += PackData.getSize(uids == null ? 0 : uids.size());
        if (uids != null) {
            for (String _e : uids) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(type);
        packData.packByte((byte) 2);
        packData.packLong(start);
        packData.packByte((byte) 2);
        packData.packLong(end);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        packData.packInt(uids == null ? 0 : uids.size());
        if (uids != null) {
            for (String _e : uids) {
                packData.packString(_e);
            }
        }

        return data;
    }

    public static int __unpackGetItemList(ResponseNode rsp, ArrayList<ScheduleItem> items) {
        PackData packData = new PackData();
        int ret = __unpackRet(rsp, packData);
        if (rsp.getRetcode() != 0 || ret == -90006) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            ScheduleItem.expect(packData, (byte) 4);
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            items.ensureCapacity(_size);
            for (int _i = 0; _i < _size; ++_i) {
                ScheduleItem _e = new ScheduleItem();
                _e.unpackData(packData);
                items.add(_e);
            }
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int getItemList(long orgId, int type, long start, long end, ArrayList<String> uids, ArrayList<ScheduleItem> items) {
        ResponseNode rsp = invoke("ScheduleSrv", "getItemList", __packGetItemList(orgId, type, start, end, uids), 10000, true);
        return __unpackGetItemList(rsp, items);
    }

    /** The creator deletes the item. */
    public int deleteItem(long id) {
        ResponseNode rsp = invoke("ScheduleSrv", "deleteItem", __packLongs(id), 10000, true);
        return __unpackRet(rsp, new PackData());
    }

    /** The creator sets the item's status (1 cancelled). */
    public int setItemStatus(long id, int status) {
        ResponseNode rsp = invoke("ScheduleSrv", "setItemStatus", __packLongs(id, status), 10000, true);
        return __unpackRet(rsp, new PackData());
    }

    /**
     * Arguments: the item, the caller's answer as a member (1 read, 2 signed in, 3 refused) and a
     * reply (a refusal's reason).
     */
    public static byte[] __packReplyItem(long id, int status, String reply) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(id);
        size += PackData.getSize(status);
        size += PackData.getSize(reply);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(id);
        packData.packByte((byte) 2);
        packData.packInt(status);
        packData.packByte((byte) 3);
        packData.packString(reply);

        return data;
    }

    public int replyItem(long id, int status, String reply) {
        ResponseNode rsp = invoke("ScheduleSrv", "replyItem", __packReplyItem(id, status, reply), 10000, true);
        return __unpackRet(rsp, new PackData());
    }

    /**
     * Arguments: the item, the members to remind now and the text. The creator only; the members
     * must be the item's.
     */
    public static byte[] __packRemindMembers(long id, ArrayList<String> uids, String content, boolean msg, boolean phone) {
        PackData packData = new PackData();

        int size = 7;
        size += PackData.getSize(id);
        size += PackData.getSize(uids.size());
        for (String _e : uids) {
            size += PackData.getSize(_e);
        }
        size += PackData.getSize(content);
        size += 2;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(id);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        packData.packInt(uids.size());
        for (String _e : uids) {
            packData.packString(_e);
        }
        packData.packByte((byte) 3);
        packData.packString(content);
        packData.packByte((byte) 1);
        packData.packBool(msg);
        packData.packByte((byte) 1);
        packData.packBool(phone);

        return data;
    }

    public int remindMembers(long id, ArrayList<String> uids, String content, boolean msg, boolean phone) {
        ResponseNode rsp = invoke("ScheduleSrv", "remindMembers", __packRemindMembers(id, uids, content, msg, phone), 10000, true);
        return __unpackRet(rsp, new PackData());
    }

    /** Out: the caller's team in the organization (teamId 0: none). */
    public static int __unpackGetTeam(ResponseNode rsp, ScheduleTeam team) {
        PackData packData = new PackData();
        int ret = __unpackRet(rsp, packData);
        if (rsp.getRetcode() != 0 || ret == -90006) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            ScheduleItem.expect(packData, (byte) 6);
            team.unpackData(packData);
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int getTeam(long orgId, ScheduleTeam team) {
        ResponseNode rsp = invoke("ScheduleSrv", "getTeam", __packLongs(orgId), 10000, true);
        return __unpackGetTeam(rsp, team);
    }

    /** Creates the caller's team (teamId 0) or renames it and sets its members. Out: the team's id. */
    public static byte[] __packSaveTeam(long orgId, ScheduleTeam team) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += team.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        team.packData(packData);

        return data;
    }

    public int saveTeam(long orgId, ScheduleTeam team, MutableLong teamId) {
        ResponseNode rsp = invoke("ScheduleSrv", "saveTeam", __packSaveTeam(orgId, team), 10000, true);
        return __unpackSaveItem(rsp, teamId);
    }
}
