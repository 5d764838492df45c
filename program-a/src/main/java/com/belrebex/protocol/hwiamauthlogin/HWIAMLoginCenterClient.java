package com.belrebex.protocol.hwiamauthlogin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "HWIAMLoginCenter" service: checks the unified-auth token.
 */
public class HWIAMLoginCenterClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile HWIAMLoginCenterClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static HWIAMLoginCenterClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new HWIAMLoginCenterClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packVerify(String jwt) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(jwt);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 3);
        packData.packString(jwt);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackVerify(ResponseNode rsp, MutableBoolean valid) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            valid.set(packData.unpackBool());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int verify(String jwt, MutableBoolean valid) {
        return verify(jwt, valid, 10000, true);
    }

    public int verify(String jwt, MutableBoolean valid, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("HWIAMLoginCenter", "verify", __packVerify(jwt), timeout, keepAlive);
        return __unpackVerify(rsp, valid);
    }

    public boolean async_verify(String jwt, VerifyCallback callback) {
        return async_verify(jwt, callback, 10000, true);
    }

    public boolean async_verify(String jwt, VerifyCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("HWIAMLoginCenter", "verify", __packVerify(jwt), callback, timeout, keepAlive);
    }

}
