package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "WebStatus" service: the web session of the same account.
 */
public class WebStatusClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WebStatusClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static WebStatusClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new WebStatusClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packConfirmWebLogin(long loginId, boolean isAllow) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(loginId);
        size += 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(loginId);
        packData.packByte((byte) 1);
        packData.packBool(isAllow);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackConfirmWebLogin(ResponseNode rsp) {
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

    public int confirmWebLogin(long loginId, boolean isAllow) {
        return confirmWebLogin(loginId, isAllow, 10000, true);
    }

    public int confirmWebLogin(long loginId, boolean isAllow, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WebStatus", "confirmWebLogin", __packConfirmWebLogin(loginId, isAllow), timeout, keepAlive);
        return __unpackConfirmWebLogin(rsp);
    }

    public boolean async_confirmWebLogin(long loginId, boolean isAllow, ConfirmWebLoginCallback callback) {
        return async_confirmWebLogin(loginId, isAllow, callback, 10000, true);
    }

    public boolean async_confirmWebLogin(long loginId, boolean isAllow, ConfirmWebLoginCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WebStatus", "confirmWebLogin", __packConfirmWebLogin(loginId, isAllow), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packGetNotify() {
        PackData packData = new PackData();

        int size = 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 0);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetNotify(ResponseNode rsp, MutableBoolean isNotify) {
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
            isNotify.set(packData.unpackBool());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getNotify(MutableBoolean isNotify) {
        return getNotify(isNotify, 10000, true);
    }

    public int getNotify(MutableBoolean isNotify, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WebStatus", "getNotify", __packGetNotify(), timeout, keepAlive);
        return __unpackGetNotify(rsp, isNotify);
    }

    public boolean async_getNotify(GetNotifyCallback callback) {
        return async_getNotify(callback, 10000, true);
    }

    public boolean async_getNotify(GetNotifyCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WebStatus", "getNotify", __packGetNotify(), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packKickOut() {
        PackData packData = new PackData();

        int size = 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 0);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackKickOut(ResponseNode rsp) {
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

    public int kickOut() {
        return kickOut(10000, true);
    }

    public int kickOut(int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WebStatus", "kickOut", __packKickOut(), timeout, keepAlive);
        return __unpackKickOut(rsp);
    }

    public boolean async_kickOut(KickOutCallback callback) {
        return async_kickOut(callback, 10000, true);
    }

    public boolean async_kickOut(KickOutCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WebStatus", "kickOut", __packKickOut(), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packSetNotify(boolean isNotify) {
        PackData packData = new PackData();

        int size = 2;
        size += 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 1);
        packData.packBool(isNotify);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetNotify(ResponseNode rsp) {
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

    public int setNotify(boolean isNotify) {
        return setNotify(isNotify, 10000, true);
    }

    public int setNotify(boolean isNotify, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WebStatus", "setNotify", __packSetNotify(isNotify), timeout, keepAlive);
        return __unpackSetNotify(rsp);
    }

    public boolean async_setNotify(boolean isNotify, SetNotifyCallback callback) {
        return async_setNotify(isNotify, callback, 10000, true);
    }

    public boolean async_setNotify(boolean isNotify, SetNotifyCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WebStatus", "setNotify", __packSetNotify(isNotify), callback, timeout, keepAlive);
    }

}
