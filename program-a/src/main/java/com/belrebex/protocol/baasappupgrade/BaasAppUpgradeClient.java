/*
 * Calls the remote checkVersion method of the BaasAppUpgrade service through the inherited
 * AaceCaller, either blocking or with a callback. __packCheckVersion turns the three arguments
 * into an exactly sized byte array, and invoke or asyncCall sends it. __unpackCheckVersion then
 * reads the reply into a caller-given UpgradeVerDetail and yields the result code. The blocking
 * path calls the unpack directly, while CheckVersionCallback calls the same static unpack when an
 * async reply arrives. One shared instance is kept in a static field and built on first use by
 * get().
 */
package com.belrebex.protocol.baasappupgrade;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "BaasAppUpgrade" service.
 */
public class BaasAppUpgradeClient extends AaceCaller {
    /**
     * Guards only the first creation of the shared instance; later get calls return through the
     * unlocked check.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile makes the instance written under the lock visible to threads that read it without
     * locking.
     */
    private static volatile BaasAppUpgradeClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static BaasAppUpgradeClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new BaasAppUpgradeClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packCheckVersion(String appId, int osType, String version) {
        PackData packData = new PackData();

        // 4 is one field-count byte plus one tag byte for each of the three arguments. The array
        // must match the packed bytes exactly, so a new argument needs a new term here and one
        // more in this count.
        int size = 4;
        size += PackData.getSize(appId);
        size += PackData.getSize(osType);
        size += PackData.getSize(version);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // Arguments go out in call order, with tag 3 before each string and 2 before the int.
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(appId);
        packData.packByte((byte) 2);
        packData.packInt(osType);
        packData.packByte((byte) 3);
        packData.packString(version);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackCheckVersion(ResponseNode rsp, UpgradeVerDetail r) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The reply starts with the service's int code, which is read before any out value.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            // The out-value section must declare at least one field, and its tag must be 6 before
            // the UpgradeVerDetail is decoded in place into r.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            // With r null the reply is still decoded, but into an object that is not returned, so
            // only the code reaches the caller.
            if (r == null) {
                r = new UpgradeVerDetail();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.unpackData(packData);
        } catch (PackException e) {
            // When decoding fails, a nonzero service code wins over -90006. For example, code 5
            // with a bad body returns 5, while code 0 with a bad body returns -90006.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int checkVersion(String appId, int osType, String version, UpgradeVerDetail r) {
        // The defaults are a timeout of 10000 and keepAlive true.
        return checkVersion(appId, osType, version, r, 10000, true);
    }

    public int checkVersion(String appId, int osType, String version, UpgradeVerDetail r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasAppUpgrade", "checkVersion", __packCheckVersion(appId, osType, version), timeout, keepAlive);
        return __unpackCheckVersion(rsp, r);
    }

    public boolean async_checkVersion(String appId, int osType, String version, CheckVersionCallback callback) {
        return async_checkVersion(appId, osType, version, callback, 10000, true);
    }

    public boolean async_checkVersion(String appId, int osType, String version, CheckVersionCallback callback, int timeout, boolean keepAlive) {
        // Returns asyncCall's result at once; the code and the decoded value reach the callback's
        // process method when the reply arrives.
        return asyncCall("BaasAppUpgrade", "checkVersion", __packCheckVersion(appId, osType, version), callback, timeout, keepAlive);
    }

}
