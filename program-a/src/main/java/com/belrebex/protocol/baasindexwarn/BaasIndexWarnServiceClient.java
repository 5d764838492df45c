package com.belrebex.protocol.baasindexwarn;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "BaasIndexWarnService" service.
 */
public class BaasIndexWarnServiceClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile BaasIndexWarnServiceClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static BaasIndexWarnServiceClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new BaasIndexWarnServiceClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetWarnCount(long userId, long orgId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(userId);
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(userId);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetWarnCount(ResponseNode rsp, MutableInteger r) {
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
            if (r == null) {
                r = new MutableInteger();
            }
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

    public int getWarnCount(long userId, long orgId, MutableInteger r) {
        return getWarnCount(userId, orgId, r, 10000, true);
    }

    public int getWarnCount(long userId, long orgId, MutableInteger r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasIndexWarnService", "getWarnCount", __packGetWarnCount(userId, orgId), timeout, keepAlive);
        return __unpackGetWarnCount(rsp, r);
    }

    public boolean async_getWarnCount(long userId, long orgId, GetWarnCountCallback callback) {
        return async_getWarnCount(userId, orgId, callback, 10000, true);
    }

    public boolean async_getWarnCount(long userId, long orgId, GetWarnCountCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("BaasIndexWarnService", "getWarnCount", __packGetWarnCount(userId, orgId), callback, timeout, keepAlive);
    }

}
