package com.belrebex.protocol.userstoragecenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "UserStorageCenter" service: stores the org the user picked.
 */
public class UserStorageCenterClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile UserStorageCenterClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static UserStorageCenterClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new UserStorageCenterClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packSetUidOrg(long orgId) {
        PackData packData = new PackData();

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
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetUidOrg(ResponseNode rsp) {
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

        return ret;
    }

    public int setUidOrg(long orgId) {
        return setUidOrg(orgId, 10000, true);
    }

    public int setUidOrg(long orgId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("UserStorageCenter", "setUidOrg", __packSetUidOrg(orgId), timeout, keepAlive);
        return __unpackSetUidOrg(rsp);
    }

    public boolean async_setUidOrg(long orgId, SetUidOrgCallback callback) {
        return async_setUidOrg(orgId, callback, 10000, true);
    }

    public boolean async_setUidOrg(long orgId, SetUidOrgCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("UserStorageCenter", "setUidOrg", __packSetUidOrg(orgId), callback, timeout, keepAlive);
    }

}
