/*
 * Sends five ActivitySrv operations over the inherited AaceCaller transport and decodes their
 * replies. Each operation has a static pack method, which allocates a byte array of the computed
 * size and writes a field count followed by tag/value pairs. It also has a static unpack method,
 * which reads the service's int code and then the out values into objects the caller supplies.
 * Blocking overloads run invoke and then unpack; async overloads hand the packed bytes and a
 * callback to asyncCall. The short overloads use a 10000 timeout with keepAlive on, and get hands
 * out one shared instance, created on first use under a lock.
 */
package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "ActivitySrv" service: the company activities of an organization.
 */
public class ActivitySrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile makes the unlocked first check in get see a fully built instance rather than a
     * partly constructed one.
     */
    private static volatile ActivitySrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static ActivitySrvClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new ActivitySrvClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetActivityTypeList(long orgId) {
        PackData packData = new PackData();

        // One field-count byte plus one tag byte for the single argument, then the packed size of
        // the value.
        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetActivityTypeList(ResponseNode rsp, ArrayList<ActivityType> types) {
        // A nonzero transport code returns at once: the body is not read and types is left as it
        // was.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The service code is kept in ret, so a later decode error can still report it instead
            // of -90006.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            // At least one field is required; any fields beyond the first are left unread.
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
                // Elements are appended rather than replacing what is there: a list already
                // holding 2 entries ends with 5 after a reply of 3.
                types.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ActivityType _e = new ActivityType();
                    // If an element fails to decode, the elements added before it stay in types
                    // while the call returns an error code.
                    _e.unpackData(packData);
                    types.add(_e);
                }
            }
        } catch (PackException e) {
            // A nonzero service code wins over the decode failure; only a zero code with an
            // unreadable body becomes -90006.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getActivityTypeList(long orgId, ArrayList<ActivityType> types) {
        // Uses a 10000 timeout with keepAlive on, the same defaults as every short overload here.
        return getActivityTypeList(orgId, types, 10000, true);
    }

    public int getActivityTypeList(long orgId, ArrayList<ActivityType> types, int timeout, boolean keepAlive) {
        // Blocks inside the inherited invoke and then decodes; on a transport failure, the retcode
        // check in unpack stops before any body is read.
        ResponseNode rsp = invoke("ActivitySrv", "getActivityTypeList", __packGetActivityTypeList(orgId), timeout, keepAlive);
        return __unpackGetActivityTypeList(rsp, types);
    }

    public boolean async_getActivityTypeList(long orgId, GetActivityTypeListCallback callback) {
        return async_getActivityTypeList(orgId, callback, 10000, true);
    }

    public boolean async_getActivityTypeList(long orgId, GetActivityTypeListCallback callback, int timeout, boolean keepAlive) {
        // Returns the boolean from asyncCall straight away; the decoded results are delivered
        // through callback rather than returned here.
        return asyncCall("ActivitySrv", "getActivityTypeList", __packGetActivityTypeList(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetActivityList(long orgId, ArrayList<Long> typeIds) {
        PackData packData = new PackData();

        // One count byte plus one tag byte for each of the two arguments.
        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (typeIds == null) {
            size += 1;
        } else {
            // For three ids the list adds 1 element-tag byte, then getSize(3) for the count, then
            // getSize of each id, on top of the list's tag byte already counted in the 3 above.
            size += PackData.getSize(typeIds.size());
            for (Long _e : typeIds) {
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
        if (typeIds == null) {
            // No separate null marker is written; the count slot simply holds zero.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(typeIds.size());
            for (Long _e : typeIds) {
                packData.packLong(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetActivityList(ResponseNode rsp, ArrayList<ActivityInfo> activities) {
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
                // As with the type list, results are appended to activities, and a partial list
                // remains if one element fails.
                activities.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ActivityInfo _e = new ActivityInfo();
                    // Each ActivityInfo checks its own field count and tags and skips any trailing
                    // fields it does not know.
                    _e.unpackData(packData);
                    activities.add(_e);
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

    public int getActivityList(long orgId, ArrayList<Long> typeIds, ArrayList<ActivityInfo> activities) {
        return getActivityList(orgId, typeIds, activities, 10000, true);
    }

    public int getActivityList(long orgId, ArrayList<Long> typeIds, ArrayList<ActivityInfo> activities, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("ActivitySrv", "getActivityList", __packGetActivityList(orgId, typeIds), timeout, keepAlive);
        return __unpackGetActivityList(rsp, activities);
    }

    public boolean async_getActivityList(long orgId, ArrayList<Long> typeIds, GetActivityListCallback callback) {
        return async_getActivityList(orgId, typeIds, callback, 10000, true);
    }

    public boolean async_getActivityList(long orgId, ArrayList<Long> typeIds, GetActivityListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("ActivitySrv", "getActivityList", __packGetActivityList(orgId, typeIds), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetActivityDetail(long orgId, long activityId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(activityId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(activityId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetActivityDetail(ResponseNode rsp, ActivityInfo activity) {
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
            if (activity == null) {
                activity = new ActivityInfo();
            }
            // The one out value is a nested struct; its field count and tags are read inside
            // ActivityInfo.unpackData, not here.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Decodes into the caller's object in place, so on failure some of its fields may
            // already be overwritten.
            activity.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getActivityDetail(long orgId, long activityId, ActivityInfo activity) {
        return getActivityDetail(orgId, activityId, activity, 10000, true);
    }

    public int getActivityDetail(long orgId, long activityId, ActivityInfo activity, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("ActivitySrv", "getActivityDetail", __packGetActivityDetail(orgId, activityId), timeout, keepAlive);
        return __unpackGetActivityDetail(rsp, activity);
    }

    public boolean async_getActivityDetail(long orgId, long activityId, GetActivityDetailCallback callback) {
        return async_getActivityDetail(orgId, activityId, callback, 10000, true);
    }

    public boolean async_getActivityDetail(long orgId, long activityId, GetActivityDetailCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("ActivitySrv", "getActivityDetail", __packGetActivityDetail(orgId, activityId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packJoinActivity(long orgId, long activityId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(activityId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(activityId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackJoinActivity(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // joinActivity has no out values, so only the service code is read and any further
            // bytes are ignored.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    public int joinActivity(long orgId, long activityId) {
        return joinActivity(orgId, activityId, 10000, true);
    }

    public int joinActivity(long orgId, long activityId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("ActivitySrv", "joinActivity", __packJoinActivity(orgId, activityId), timeout, keepAlive);
        return __unpackJoinActivity(rsp);
    }

    public boolean async_joinActivity(long orgId, long activityId, JoinActivityCallback callback) {
        return async_joinActivity(orgId, activityId, callback, 10000, true);
    }

    public boolean async_joinActivity(long orgId, long activityId, JoinActivityCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("ActivitySrv", "joinActivity", __packJoinActivity(orgId, activityId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packCreateActivity(long orgId, ActivityInfo info, long signTime, int personLimit) {
        PackData packData = new PackData();

        // One count byte plus four tag bytes; info.size already includes the struct's own count
        // and tag bytes, so they are not added here. info must be non-null, since it is both sized
        // and packed directly.
        int size = 5;
        size += PackData.getSize(orgId);
        size += info.size();
        size += PackData.getSize(signTime);
        size += PackData.getSize(personLimit);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        // The struct's tag comes first, and info.packData then writes its own field count and nine
        // tag/value pairs.
        packData.packByte((byte) 6);
        info.packData(packData);
        packData.packByte((byte) 2);
        packData.packLong(signTime);
        packData.packByte((byte) 2);
        // personLimit is an int sent under the same tag as the long arguments.
        packData.packInt(personLimit);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackCreateActivity(ResponseNode rsp, MutableLong activityId) {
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
            // activityId is set only when this field decodes; on any failure it keeps its earlier
            // value.
            activityId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Uses the same defaults as the other short overloads; the new id comes back through
     * activityId.
     */
    public int createActivity(long orgId, ActivityInfo info, long signTime, int personLimit, MutableLong activityId) {
        return createActivity(orgId, info, signTime, personLimit, activityId, 10000, true);
    }

    public int createActivity(long orgId, ActivityInfo info, long signTime, int personLimit, MutableLong activityId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("ActivitySrv", "createActivity", __packCreateActivity(orgId, info, signTime, personLimit), timeout, keepAlive);
        return __unpackCreateActivity(rsp, activityId);
    }
}
