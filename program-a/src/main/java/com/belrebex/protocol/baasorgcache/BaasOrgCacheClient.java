/*
 * Builds request bodies and decodes replies for six remote calls on the BaasOrgCache service, all
 * sent through one shared, lazily created instance. For each call, a static pack method writes an
 * argument count and a tagged value per argument into a buffer sized exactly beforehand. A static
 * unpack method reads the transport code, then the service code, then the out values into
 * containers the caller supplies. Blocking overloads send the packed bytes through invoke and
 * unpack the reply directly. The async_ overloads pass the same bytes to asyncCall with a callback
 * whose __process runs that same unpack.
 */
package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "BaasOrgCache" service: the org cache (report leaders, the user's
 * organizations, transfer targets, a user's leaders and subordinates). Maps are keyed by id.
 */
public class BaasOrgCacheClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile means a thread that sees a non-null value on the unlocked path also sees the fully
     * constructed client, which the double-checked creation in get depends on.
     */
    private static volatile BaasOrgCacheClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static BaasOrgCacheClient get() {
        // Once the instance exists, every later call returns here without touching the lock.
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new BaasOrgCacheClient();
        } finally {
            // Unlocking in finally keeps the lock free even if the constructor throws, so later
            // get calls can retry instead of blocking.
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetDeptReportLeaderMap(long orgId, long departmentId) {
        PackData packData = new PackData();

        // 3 is one count byte plus one type byte for each of the two arguments (1 + 2). getSize
        // then adds each long's encoded length, so the array matches what the packs below write.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(departmentId);
        byte[] data = new byte[size];
        // The buffer is allocated before anything is packed, so any write added below also needs a
        // matching size term above.
        packData.resetOutBuff(data);

        // The server reads arguments by position after this count, so orgId must stay ahead of
        // departmentId.
        packData.packByte((byte) 2);
        // In this file, tag 2 is written before every packLong value.
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(departmentId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetDeptReportLeaderMap(ResponseNode rsp, TreeMap<Long, ReportLeader> r) {
        // A nonzero transport code returns at once, before the body is read, so r is left
        // untouched.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The service's own code comes ahead of the out values. A body too short to hold it
            // yields -90006.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            // From here on, a decoding failure returns the service code if it is nonzero. An error
            // reply with no out values therefore still reports the service's error; only a zero
            // service code becomes -90006.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                // The single out value must carry tag 5. An entry count and then that many
                // key/value pairs follow it.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 5)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts above 10485760 are rejected before the loop starts.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int _i = 0; _i < _size; ++_i) {
                    // Each entry is a long key followed by a ReportLeader body. put adds to
                    // whatever r already holds, a repeated key keeps the later value, and entries
                    // decoded before a failure stay in r.
                    long _k = packData.unpackLong();
                    ReportLeader _v = new ReportLeader();
                    _v.unpackData(packData);
                    r.put(_k, _v);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        // Returns the service code read earlier, which can be nonzero even though r was filled.
        return ret;
    }

    public int GetDeptReportLeaderMap(long orgId, long departmentId, TreeMap<Long, ReportLeader> r) {
        // The short form always uses a timeout of 10000 and keepAlive true.
        return GetDeptReportLeaderMap(orgId, departmentId, r, 10000, true);
    }

    public int GetDeptReportLeaderMap(long orgId, long departmentId, TreeMap<Long, ReportLeader> r, int timeout, boolean keepAlive) {
        // The reply from invoke goes to the same unpack the async callback uses, so both paths
        // report codes and fill values identically.
        ResponseNode rsp = invoke("BaasOrgCache", "GetDeptReportLeaderMap", __packGetDeptReportLeaderMap(orgId, departmentId), timeout, keepAlive);
        return __unpackGetDeptReportLeaderMap(rsp, r);
    }

    public boolean async_GetDeptReportLeaderMap(long orgId, long departmentId, GetDeptReportLeaderMapCallback callback) {
        return async_GetDeptReportLeaderMap(orgId, departmentId, callback, 10000, true);
    }

    public boolean async_GetDeptReportLeaderMap(long orgId, long departmentId, GetDeptReportLeaderMapCallback callback, int timeout, boolean keepAlive) {
        // Packing happens now, on the calling thread. The decoded result arrives later through the
        // callback's __process, and the boolean returned here is whatever asyncCall returns.
        return asyncCall("BaasOrgCache", "GetDeptReportLeaderMap", __packGetDeptReportLeaderMap(orgId, departmentId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetOrgMapByUid(long uid) {
        PackData packData = new PackData();

        // 2 is one count byte plus one type byte for the single uid argument. getSize adds the
        // uid's encoded length.
        int size = 2;
        size += PackData.getSize(uid);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(uid);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetOrgMapByUid(ResponseNode rsp, TreeMap<Long, BaasOrg> r) {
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
                // The organizations come back as a map tagged 5: a count, then a long key and a
                // BaasOrg body per entry.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 5)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // The same 10485760 ceiling and negative check apply as for the report-leader map.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int _i = 0; _i < _size; ++_i) {
                    long _k = packData.unpackLong();
                    BaasOrg _v = new BaasOrg();
                    _v.unpackData(packData);
                    // Entries are added to the caller's map. A key already present is overwritten,
                    // and entries read before a failure remain.
                    r.put(_k, _v);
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

    public int GetOrgMapByUid(long uid, TreeMap<Long, BaasOrg> r) {
        return GetOrgMapByUid(uid, r, 10000, true);
    }

    public int GetOrgMapByUid(long uid, TreeMap<Long, BaasOrg> r, int timeout, boolean keepAlive) {
        // Same flow as GetDeptReportLeaderMap, with only the method name, argument and value type
        // changed.
        ResponseNode rsp = invoke("BaasOrgCache", "GetOrgMapByUid", __packGetOrgMapByUid(uid), timeout, keepAlive);
        return __unpackGetOrgMapByUid(rsp, r);
    }

    public boolean async_GetOrgMapByUid(long uid, GetOrgMapByUidCallback callback) {
        return async_GetOrgMapByUid(uid, callback, 10000, true);
    }

    public boolean async_GetOrgMapByUid(long uid, GetOrgMapByUidCallback callback, int timeout, boolean keepAlive) {
        // The callback class builds its own empty TreeMap before unpacking, so the async path
        // never shares a container with the caller.
        return asyncCall("BaasOrgCache", "GetOrgMapByUid", __packGetOrgMapByUid(uid), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetZBList(long destOrgId) {
        PackData packData = new PackData();

        // 2 is one count byte plus one type byte for destOrgId.
        int size = 2;
        size += PackData.getSize(destOrgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(destOrgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetZBList(ResponseNode rsp, ArrayList<ZBOrg> r) {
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
                // Unlike the map replies, this out value is a list tagged 4. Its count is followed
                // directly by ZBOrg bodies, with no keys.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                // Reserving room for the whole count lets the list grow at most once during the
                // loop.
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ZBOrg _e = new ZBOrg();
                    _e.unpackData(packData);
                    // Elements are appended after whatever r already contains, in the order they
                    // were sent.
                    r.add(_e);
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

    public int GetZBList(long destOrgId, ArrayList<ZBOrg> r) {
        return GetZBList(destOrgId, r, 10000, true);
    }

    public int GetZBList(long destOrgId, ArrayList<ZBOrg> r, int timeout, boolean keepAlive) {
        // Blocking call. A nonzero return may still come with r partly or fully filled.
        ResponseNode rsp = invoke("BaasOrgCache", "GetZBList", __packGetZBList(destOrgId), timeout, keepAlive);
        return __unpackGetZBList(rsp, r);
    }

    public boolean async_GetZBList(long destOrgId, GetZBListCallback callback) {
        return async_GetZBList(destOrgId, callback, 10000, true);
    }

    public boolean async_GetZBList(long destOrgId, GetZBListCallback callback, int timeout, boolean keepAlive) {
        // The GetZBListCallback unpacks into a fresh list before calling process.
        return asyncCall("BaasOrgCache", "GetZBList", __packGetZBList(destOrgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie) {
        PackData packData = new PackData();

        // 5 is one count byte plus four type bytes (1 + 4). The three longs and the cookie string
        // add their own getSize lengths.
        int size = 5;
        size += PackData.getSize(destOrgId);
        size += PackData.getSize(destDeptId);
        size += PackData.getSize(sourceOrgId);
        size += PackData.getSize(cookie);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // Four arguments in fixed order: destOrgId, destDeptId, sourceOrgId, then cookie.
        // Reordering the packs changes which value the server reads for each.
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(destOrgId);
        packData.packByte((byte) 2);
        packData.packLong(destDeptId);
        packData.packByte((byte) 2);
        packData.packLong(sourceOrgId);
        // Tag 3 precedes the string value, matching how the struct classes pack their String
        // fields.
        packData.packByte((byte) 3);
        packData.packString(cookie);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetZBDetail(ResponseNode rsp, ZBDetail r) {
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
            // If r is null, a fresh ZBDetail receives the decoded fields. That object is local to
            // this method, so only the return code reaches the caller.
            if (r == null) {
                r = new ZBDetail();
            }
            // The out value must carry tag 6. The ZBDetail body that follows carries its own field
            // count, which unpackData reads.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int GetZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie, ZBDetail r) {
        return GetZBDetail(destOrgId, destDeptId, sourceOrgId, cookie, r, 10000, true);
    }

    public int GetZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie, ZBDetail r, int timeout, boolean keepAlive) {
        // r is filled in place by the unpack, so the caller keeps its own ZBDetail reference.
        ResponseNode rsp = invoke("BaasOrgCache", "GetZBDetail", __packGetZBDetail(destOrgId, destDeptId, sourceOrgId, cookie), timeout, keepAlive);
        return __unpackGetZBDetail(rsp, r);
    }

    public boolean async_GetZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie, GetZBDetailCallback callback) {
        return async_GetZBDetail(destOrgId, destDeptId, sourceOrgId, cookie, callback, 10000, true);
    }

    public boolean async_GetZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie, GetZBDetailCallback callback, int timeout, boolean keepAlive) {
        // GetZBDetailCallback always passes a new ZBDetail, so the null branch in the unpack is
        // not reached on the async path.
        return asyncCall("BaasOrgCache", "GetZBDetail", __packGetZBDetail(destOrgId, destDeptId, sourceOrgId, cookie), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetUserUpDownGradeList(long orgId, long uid) {
        PackData packData = new PackData();

        // 3 is one count byte plus one type byte for each of orgId and uid.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(uid);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // orgId is written before uid here, matching this method's parameter order.
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(uid);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackGetUserUpDownGradeList(ResponseNode rsp, ArrayList<ZBUserProfile> leaders, ArrayList<ZBUserProfile> examinees) {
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
            // Both lists are required, so a reply reporting fewer than two out values is treated
            // as malformed.
            if (packData.unpackByte() < 2) {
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
                // Leaders are decoded completely before examinees, because the second list's bytes
                // start only where the first one ends.
                leaders.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ZBUserProfile _e = new ZBUserProfile();
                    _e.unpackData(packData);
                    leaders.add(_e);
                }
            }
            {
                // The second list, examinees, has its own tag 4 check and count, independent of
                // the first.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                // If this list fails to decode, leaders keeps everything already read into it.
                examinees.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ZBUserProfile _e = new ZBUserProfile();
                    _e.unpackData(packData);
                    examinees.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        // The service code is returned after both lists have been read.
        return ret;
    }

    public int GetUserUpDownGradeList(long orgId, long uid, ArrayList<ZBUserProfile> leaders, ArrayList<ZBUserProfile> examinees) {
        return GetUserUpDownGradeList(orgId, uid, leaders, examinees, 10000, true);
    }

    public int GetUserUpDownGradeList(long orgId, long uid, ArrayList<ZBUserProfile> leaders, ArrayList<ZBUserProfile> examinees, int timeout, boolean keepAlive) {
        // Both out lists are caller-owned and are appended to, not cleared.
        ResponseNode rsp = invoke("BaasOrgCache", "GetUserUpDownGradeList", __packGetUserUpDownGradeList(orgId, uid), timeout, keepAlive);
        return __unpackGetUserUpDownGradeList(rsp, leaders, examinees);
    }

    public boolean async_GetUserUpDownGradeList(long orgId, long uid, GetUserUpDownGradeListCallback callback) {
        return async_GetUserUpDownGradeList(orgId, uid, callback, 10000, true);
    }

    public boolean async_GetUserUpDownGradeList(long orgId, long uid, GetUserUpDownGradeListCallback callback, int timeout, boolean keepAlive) {
        // GetUserUpDownGradeListCallback creates two new lists and passes them together to
        // process.
        return asyncCall("BaasOrgCache", "GetUserUpDownGradeList", __packGetUserUpDownGradeList(orgId, uid), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetUserUpThreeGradeList(long uid, long orgId) {
        PackData packData = new PackData();

        // 3 is one count byte plus one type byte for each of uid and orgId.
        int size = 3;
        size += PackData.getSize(uid);
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // Here uid is packed before orgId, the reverse of GetUserUpDownGradeList. Each follows its
        // own parameter order, and the server reads by position.
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(uid);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetUserUpThreeGradeList(ResponseNode rsp, ArrayList<ZBUserProfileExt> r) {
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
            // Only one out value is required. Extra reported values are not read by this method.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                // This list carries ZBUserProfileExt bodies, not the ZBUserProfile bodies used by
                // GetUserUpDownGradeList.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                // Capacity is reserved once for the declared count, which has already passed the
                // limit check.
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ZBUserProfileExt _e = new ZBUserProfileExt();
                    _e.unpackData(packData);
                    r.add(_e);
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

    public int GetUserUpThreeGradeList(long uid, long orgId, ArrayList<ZBUserProfileExt> r) {
        return GetUserUpThreeGradeList(uid, orgId, r, 10000, true);
    }

    public int GetUserUpThreeGradeList(long uid, long orgId, ArrayList<ZBUserProfileExt> r, int timeout, boolean keepAlive) {
        // Same blocking flow: pack, invoke, then the shared unpack fills r and picks the return
        // code.
        ResponseNode rsp = invoke("BaasOrgCache", "GetUserUpThreeGradeList", __packGetUserUpThreeGradeList(uid, orgId), timeout, keepAlive);
        return __unpackGetUserUpThreeGradeList(rsp, r);
    }

    public boolean async_GetUserUpThreeGradeList(long uid, long orgId, GetUserUpThreeGradeListCallback callback) {
        return async_GetUserUpThreeGradeList(uid, orgId, callback, 10000, true);
    }

    public boolean async_GetUserUpThreeGradeList(long uid, long orgId, GetUserUpThreeGradeListCallback callback, int timeout, boolean keepAlive) {
        // The callback supplies a fresh list, so results from separate async calls never mix.
        return asyncCall("BaasOrgCache", "GetUserUpThreeGradeList", __packGetUserUpThreeGradeList(uid, orgId), callback, timeout, keepAlive);
    }

}
