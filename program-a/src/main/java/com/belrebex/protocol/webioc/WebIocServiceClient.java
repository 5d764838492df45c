package com.belrebex.protocol.webioc;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "WebIocService" service.
 */
public class WebIocServiceClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WebIocServiceClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static WebIocServiceClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new WebIocServiceClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetCount(long userId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(userId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(userId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetCount(ResponseNode rsp, CountDto r) {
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
                r = new CountDto();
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

    public int getCount(long userId, CountDto r) {
        return getCount(userId, r, 10000, true);
    }

    public int getCount(long userId, CountDto r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WebIocService", "getCount", __packGetCount(userId), timeout, keepAlive);
        return __unpackGetCount(rsp, r);
    }

    public boolean async_getCount(long userId, GetCountCallback callback) {
        return async_getCount(userId, callback, 10000, true);
    }

    public boolean async_getCount(long userId, GetCountCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WebIocService", "getCount", __packGetCount(userId), callback, timeout, keepAlive);
    }

}
