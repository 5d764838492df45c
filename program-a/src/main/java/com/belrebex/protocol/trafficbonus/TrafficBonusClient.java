package com.belrebex.protocol.trafficbonus;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "TrafficBonus" service: gives traffic bonuses of a grant (giveId) to members.
 * checkUsers keeps the members who can receive one (activated members other than the giver); give spends
 * single per receiver from the grant (402 beyond its total, 409 when the grant was already given).
 */
public class TrafficBonusClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TrafficBonusClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static TrafficBonusClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new TrafficBonusClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packCheckUsers(long orgId, ArrayList<Long> uids) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (uids == null) {
            size += 1;
        } else {
            size += PackData.getSize(uids.size());
            for (Long _e : uids) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (uids == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(uids.size());
            for (Long _e : uids) {
                packData.packLong(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackCheckUsers(ResponseNode rsp, ArrayList<Long> valid) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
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
                valid.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    valid.add(packData.unpackLong());
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int checkUsers(long orgId, ArrayList<Long> uids, ArrayList<Long> valid) {
        return checkUsers(orgId, uids, valid, 10000, true);
    }

    public int checkUsers(long orgId, ArrayList<Long> uids, ArrayList<Long> valid, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("TrafficBonus", "checkUsers", __packCheckUsers(orgId, uids), timeout, keepAlive);
        return __unpackCheckUsers(rsp, valid);
    }

    public boolean async_checkUsers(long orgId, ArrayList<Long> uids, CheckUsersCallback callback) {
        return async_checkUsers(orgId, uids, callback, 10000, true);
    }

    public boolean async_checkUsers(long orgId, ArrayList<Long> uids, CheckUsersCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("TrafficBonus", "checkUsers", __packCheckUsers(orgId, uids), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (5), then a type tag and the value for each one.
     */
    public static byte[] __packGive(long orgId, long giveId, String bless, int single, ArrayList<Long> uids) {
        PackData packData = new PackData();

        int size = 6;
        size += PackData.getSize(orgId);
        size += PackData.getSize(giveId);
        size += PackData.getSize(bless);
        size += PackData.getSize(single);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (uids == null) {
            size += 1;
        } else {
            size += PackData.getSize(uids.size());
            for (Long _e : uids) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(giveId);
        packData.packByte((byte) 3);
        packData.packString(bless);
        packData.packByte((byte) 2);
        packData.packInt(single);
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (uids == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(uids.size());
            for (Long _e : uids) {
                packData.packLong(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGive(ResponseNode rsp, MutableLong bonusId) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            bonusId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int give(long orgId, long giveId, String bless, int single, ArrayList<Long> uids, MutableLong bonusId) {
        return give(orgId, giveId, bless, single, uids, bonusId, 10000, true);
    }

    public int give(long orgId, long giveId, String bless, int single, ArrayList<Long> uids, MutableLong bonusId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("TrafficBonus", "give", __packGive(orgId, giveId, bless, single, uids), timeout, keepAlive);
        return __unpackGive(rsp, bonusId);
    }

    public boolean async_give(long orgId, long giveId, String bless, int single, ArrayList<Long> uids, GiveCallback callback) {
        return async_give(orgId, giveId, bless, single, uids, callback, 10000, true);
    }

    public boolean async_give(long orgId, long giveId, String bless, int single, ArrayList<Long> uids, GiveCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("TrafficBonus", "give", __packGive(orgId, giveId, bless, single, uids), callback, timeout, keepAlive);
    }

}
