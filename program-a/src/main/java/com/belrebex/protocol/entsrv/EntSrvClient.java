/*
 * Builds request bodies for five account calls, sends them to the EntSrv service through the
 * inherited invoke or asyncCall, and decodes the replies. Each call has a static __pack method,
 * which sizes a byte array exactly and writes a field count and then a tag and a value per
 * argument. A static __unpack method turns a ResponseNode into a return code and, for four calls,
 * fills an EntAdminResult. Blocking and async wrappers call these; their short forms pass 10000
 * and true for timeout and keepAlive. The unpack methods are static, so callbacks such as
 * CancelUserCallback reuse them. One shared instance comes from get().
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "EntSrv" service: account administration (auth codes, cancelling the
 * account, changing or migrating the mobile, checking the password).
 */
public class EntSrvClient extends AaceCaller {
    /**
     * Guards only the creation step in get(); the fast path reads the instance without taking it.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Being volatile means a thread that sees a non-null value on the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile EntSrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static EntSrvClient get() {
        // Fast path: once the instance is built, it is returned without touching the lock.
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new EntSrvClient();
        } finally {
            // The unlock sits in finally, so a constructor that throws does not leave the lock
            // held for later callers.
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packSendAuthCode(String mobile, int type, int subType) {
        PackData packData = new PackData();

        // Three arguments: one count byte plus three tags gives 4, and each value's size is added
        // to it; the array is exactly that long.
        int size = 4;
        size += PackData.getSize(mobile);
        size += PackData.getSize(type);
        size += PackData.getSize(subType);
        byte[] data = new byte[size];
        // Points the packer's output at data, so the writes below fill the array that is returned.
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(mobile);
        packData.packByte((byte) 2);
        // Both int arguments are written under tag 2.
        packData.packInt(type);
        packData.packByte((byte) 2);
        packData.packInt(subType);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackSendAuthCode(ResponseNode rsp, EntAdminResult result) {
        // A nonzero transport code is returned at once and the body is never read, so result keeps
        // whatever it held before.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        // resetInBuff points the reader at the reply body; every later unpack call advances
        // through it in order.
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The service code is read before the struct, so it survives a later decoding failure.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            // A reply whose field count is 0 throws code 3 here and then falls to the catch below.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            // With a null result, the reply is still decoded into a local object so the checks
            // run, but the caller receives only the code.
            if (result == null) {
                result = new EntAdminResult();
            }
            // Tag 6 must come before the result struct; any other tag throws code 5.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result.unpackData(packData);
        } catch (PackException e) {
            // A decoding failure keeps a nonzero service code. For example, retcode 0, service
            // code 12 and a truncated body return 12, while service code 0 with the same body
            // returns -90006.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int sendAuthCode(String mobile, int type, int subType, EntAdminResult result) {
        return sendAuthCode(mobile, type, subType, result, 10000, true);
    }

    public int sendAuthCode(String mobile, int type, int subType, EntAdminResult result, int timeout, boolean keepAlive) {
        // The request is packed before invoke, and the whole ResponseNode, including its transport
        // code, goes to the static unpack.
        ResponseNode rsp = invoke("EntSrv", "sendAuthCode", __packSendAuthCode(mobile, type, subType), timeout, keepAlive);
        return __unpackSendAuthCode(rsp, result);
    }

    public boolean async_sendAuthCode(String mobile, int type, int subType, SendAuthCodeCallback callback) {
        return async_sendAuthCode(mobile, type, subType, callback, 10000, true);
    }

    public boolean async_sendAuthCode(String mobile, int type, int subType, SendAuthCodeCallback callback, int timeout, boolean keepAlive) {
        // Returns asyncCall's boolean; the reply is handled by the callback rather than returned
        // here.
        return asyncCall("EntSrv", "sendAuthCode", __packSendAuthCode(mobile, type, subType), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packCancelUser(String mobile, String authCode) {
        PackData packData = new PackData();

        // Two string arguments: one count byte plus two tags gives 3.
        int size = 3;
        size += PackData.getSize(mobile);
        size += PackData.getSize(authCode);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(mobile);
        packData.packByte((byte) 3);
        // Arguments are written in parameter order with no names, so their order alone tells them
        // apart.
        packData.packString(authCode);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackCancelUser(ResponseNode rsp, EntAdminResult result) {
        // Same decoding as __unpackSendAuthCode. CancelUserCallback calls this method directly, so
        // a change here also changes the async path.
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
            if (result == null) {
                result = new EntAdminResult();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int cancelUser(String mobile, String authCode, EntAdminResult result) {
        return cancelUser(mobile, authCode, result, 10000, true);
    }

    public int cancelUser(String mobile, String authCode, EntAdminResult result, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("EntSrv", "cancelUser", __packCancelUser(mobile, authCode), timeout, keepAlive);
        return __unpackCancelUser(rsp, result);
    }

    public boolean async_cancelUser(String mobile, String authCode, CancelUserCallback callback) {
        return async_cancelUser(mobile, authCode, callback, 10000, true);
    }

    public boolean async_cancelUser(String mobile, String authCode, CancelUserCallback callback, int timeout, boolean keepAlive) {
        // The callback's __process runs __unpackCancelUser on the reply, giving the async path the
        // same codes as the blocking one.
        return asyncCall("EntSrv", "cancelUser", __packCancelUser(mobile, authCode), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packReplaceMobile(String oldMobile, String newMobile, String checkCode) {
        PackData packData = new PackData();

        // Three strings: 1 + 3 = 4 header bytes before the value sizes.
        int size = 4;
        size += PackData.getSize(oldMobile);
        size += PackData.getSize(newMobile);
        size += PackData.getSize(checkCode);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // oldMobile, newMobile and checkCode are each tagged 3, in that order.
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(oldMobile);
        packData.packByte((byte) 3);
        packData.packString(newMobile);
        packData.packByte((byte) 3);
        packData.packString(checkCode);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackReplaceMobile(ResponseNode rsp, EntAdminResult result) {
        // Decodes like the other EntAdminResult replies: transport code, then service code, then a
        // count of at least 1 and a tag-6 struct.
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
            // A caller passing null still gets the code, but the message is discarded with the
            // local object.
            if (result == null) {
                result = new EntAdminResult();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int replaceMobile(String oldMobile, String newMobile, String checkCode, EntAdminResult result) {
        // result may be null; the unpack above shows that the caller then receives only the code.
        return replaceMobile(oldMobile, newMobile, checkCode, result, 10000, true);
    }

    public int replaceMobile(String oldMobile, String newMobile, String checkCode, EntAdminResult result, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("EntSrv", "replaceMobile", __packReplaceMobile(oldMobile, newMobile, checkCode), timeout, keepAlive);
        return __unpackReplaceMobile(rsp, result);
    }

    public boolean async_replaceMobile(String oldMobile, String newMobile, String checkCode, ReplaceMobileCallback callback) {
        return async_replaceMobile(oldMobile, newMobile, checkCode, callback, 10000, true);
    }

    public boolean async_replaceMobile(String oldMobile, String newMobile, String checkCode, ReplaceMobileCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("EntSrv", "replaceMobile", __packReplaceMobile(oldMobile, newMobile, checkCode), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packMigrationMobile(String sourceMobile, String targetMobile, String checkCode) {
        PackData packData = new PackData();

        // 4 is one count byte and three tags for the three strings.
        int size = 4;
        size += PackData.getSize(sourceMobile);
        size += PackData.getSize(targetMobile);
        size += PackData.getSize(checkCode);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(sourceMobile);
        packData.packByte((byte) 3);
        packData.packString(targetMobile);
        packData.packByte((byte) 3);
        packData.packString(checkCode);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackMigrationMobile(ResponseNode rsp, EntAdminResult result) {
        // Same flow as __unpackReplaceMobile, so a malformed body with a nonzero service code
        // still yields that code.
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
            if (result == null) {
                result = new EntAdminResult();
            }
            // The tag-6 check comes before the struct; a field count of 0 was already rejected by
            // the length check above.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int migrationMobile(String sourceMobile, String targetMobile, String checkCode, EntAdminResult result) {
        return migrationMobile(sourceMobile, targetMobile, checkCode, result, 10000, true);
    }

    public int migrationMobile(String sourceMobile, String targetMobile, String checkCode, EntAdminResult result, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("EntSrv", "migrationMobile", __packMigrationMobile(sourceMobile, targetMobile, checkCode), timeout, keepAlive);
        // The wire layout is the same as replaceMobile's: three strings tagged 3, here
        // sourceMobile, then targetMobile, then checkCode.
        return __unpackMigrationMobile(rsp, result);
    }

    public boolean async_migrationMobile(String sourceMobile, String targetMobile, String checkCode, MigrationMobileCallback callback) {
        return async_migrationMobile(sourceMobile, targetMobile, checkCode, callback, 10000, true);
    }

    public boolean async_migrationMobile(String sourceMobile, String targetMobile, String checkCode, MigrationMobileCallback callback, int timeout, boolean keepAlive) {
        // Returns whether asyncCall accepted the request; the outcome arrives through the
        // callback.
        return asyncCall("EntSrv", "migrationMobile", __packMigrationMobile(sourceMobile, targetMobile, checkCode), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packVerifyPasswd(String userId, String password) {
        PackData packData = new PackData();

        // 3 is one count byte and two tags.
        int size = 3;
        size += PackData.getSize(userId);
        size += PackData.getSize(password);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // Count 2, then userId and password, each tagged 3.
        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(userId);
        packData.packByte((byte) 3);
        packData.packString(password);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackVerifyPasswd(ResponseNode rsp) {
        // No struct follows the service code, so only the two codes matter: a nonzero transport
        // code, otherwise the service code.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // Bytes after the code are not read, so extra reply data does not change the result.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    public int verifyPasswd(String userId, String password) {
        return verifyPasswd(userId, password, 10000, true);
    }

    public int verifyPasswd(String userId, String password, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("EntSrv", "verifyPasswd", __packVerifyPasswd(userId, password), timeout, keepAlive);
        // There is no out parameter; the returned code is the whole answer.
        return __unpackVerifyPasswd(rsp);
    }

    public boolean async_verifyPasswd(String userId, String password, VerifyPasswdCallback callback) {
        return async_verifyPasswd(userId, password, callback, 10000, true);
    }

    public boolean async_verifyPasswd(String userId, String password, VerifyPasswdCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("EntSrv", "verifyPasswd", __packVerifyPasswd(userId, password), callback, timeout, keepAlive);
    }

}
