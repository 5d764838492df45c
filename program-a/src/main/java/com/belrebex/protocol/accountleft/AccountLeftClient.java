package com.belrebex.protocol.accountleft;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "AccountLeft" service: the account's remaining call duration and SMS.
 */
public class AccountLeftClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile AccountLeftClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static AccountLeftClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new AccountLeftClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packGetUserLeftCount() {
        PackData packData = new PackData();

        int size = 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 0);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackGetUserLeftCount(ResponseNode rsp, MutableInteger leftDurationCount, MutableInteger leftSMSCount) {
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
            if (packData.unpackByte() < 2) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            leftDurationCount.set(packData.unpackInt());
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            leftSMSCount.set(packData.unpackInt());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getUserLeftCount(MutableInteger leftDurationCount, MutableInteger leftSMSCount) {
        return getUserLeftCount(leftDurationCount, leftSMSCount, 10000, true);
    }

    public int getUserLeftCount(MutableInteger leftDurationCount, MutableInteger leftSMSCount, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("AccountLeft", "getUserLeftCount", __packGetUserLeftCount(), timeout, keepAlive);
        return __unpackGetUserLeftCount(rsp, leftDurationCount, leftSMSCount);
    }

    public boolean async_getUserLeftCount(GetUserLeftCountCallback callback) {
        return async_getUserLeftCount(callback, 10000, true);
    }

    public boolean async_getUserLeftCount(GetUserLeftCountCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AccountLeft", "getUserLeftCount", __packGetUserLeftCount(), callback, timeout, keepAlive);
    }

}
