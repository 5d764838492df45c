/*
 * Calls the remote login service over the AaceCaller transport, using three kinds of method per
 * operation. A static __pack method builds the request body, and a static __unpack method turns
 * the ResponseNode into a status code and fills the caller's out-parameters. Blocking and async
 * wrappers join the two through invoke or asyncCall. The pack and unpack methods keep no state, so
 * a reply is decoded the same way whether it comes from the blocking call or from the shown
 * callback classes. One instance is shared and is created on first use by get.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "IMLogin" service: the IM session login that follows the BAAS login,
 * QR-code login of another terminal and the account's guard devices.
 */
public class IMLoginClient extends AaceCaller {
    /**
     * Guards only the creation of the shared instance; once it exists, get takes no lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built client.
     */
    private static volatile IMLoginClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static IMLoginClient get() {
        // Fast path: after the first creation, every call returns here without locking.
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new IMLoginClient();
        } finally {
            // Released in finally, so a constructor that throws does not leave the lock held for
            // later callers.
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (6), then a type tag and the value for each one.
     */
    public static byte[] __packUidTokenLogin(String uid, String token, String version, int appType, int status, GuardDevice device) {
        PackData packData = new PackData();

        // The 7 is one count byte plus one tag byte for each of the six arguments. The array is
        // sized exactly, so a new argument needs its size added here and its tag and value packed
        // below.
        int size = 7;
        size += PackData.getSize(uid);
        size += PackData.getSize(token);
        size += PackData.getSize(version);
        size += PackData.getSize(appType);
        size += PackData.getSize(status);
        // The device must be non-null; its size already covers its own count byte, tags and
        // values.
        size += device.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 6);
        packData.packByte((byte) 3);
        packData.packString(uid);
        packData.packByte((byte) 3);
        packData.packString(token);
        packData.packByte((byte) 3);
        packData.packString(version);
        packData.packByte((byte) 2);
        packData.packInt(appType);
        packData.packByte((byte) 2);
        packData.packInt(status);
        // The struct gets tag 6 and then writes its own count and fields, the same shape the
        // unpack methods check with tag 6 before calling unpackData.
        packData.packByte((byte) 6);
        device.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackUidTokenLogin(ResponseNode rsp, LoginStruct r) {
        // A nonzero transport code means the body is never read.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The body opens with the service's int code, which is read before any out value.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            // With r null, the reply is still parsed into a local struct, so a malformed body
            // still turns a zero code into -90006; the caller sees only the code.
            if (r == null) {
                r = new LoginStruct();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.unpackData(packData);
        } catch (PackException e) {
            // A nonzero service code takes precedence over an unreadable out value, so an error
            // reply need not carry the struct.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Blocking overload with timeout 10000 and keep-alive on; r is filled from the reply body when
     * it parses.
     */
    public int uidTokenLogin(String uid, String token, String version, int appType, int status, GuardDevice device, LoginStruct r) {
        return uidTokenLogin(uid, token, version, appType, status, device, r, 10000, true);
    }

    public int uidTokenLogin(String uid, String token, String version, int appType, int status, GuardDevice device, LoginStruct r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("IMLogin", "uidTokenLogin", __packUidTokenLogin(uid, token, version, appType, status, device), timeout, keepAlive);
        return __unpackUidTokenLogin(rsp, r);
    }

    /**
     * Returns asyncCall's boolean; the reply goes to callback instead of being decoded here.
     */
    public boolean async_uidTokenLogin(String uid, String token, String version, int appType, int status, GuardDevice device, UidTokenLoginCallback callback) {
        return async_uidTokenLogin(uid, token, version, appType, status, device, callback, 10000, true);
    }

    public boolean async_uidTokenLogin(String uid, String token, String version, int appType, int status, GuardDevice device, UidTokenLoginCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("IMLogin", "uidTokenLogin", __packUidTokenLogin(uid, token, version, appType, status, device), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDeviceLogin(String deviceId, String version) {
        PackData packData = new PackData();

        // The 3 is one count byte plus the two string tags.
        int size = 3;
        size += PackData.getSize(deviceId);
        size += PackData.getSize(version);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(deviceId);
        packData.packByte((byte) 3);
        packData.packString(version);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackDeviceLogin(ResponseNode rsp, LoginStruct r) {
        // Decodes like __unpackUidTokenLogin: transport code first, then the service code, then
        // one struct tagged 6 read into r.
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
                r = new LoginStruct();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Reads the struct's own field count and fields from the same stream, leaving it
            // positioned after the struct.
            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int deviceLogin(String deviceId, String version, LoginStruct r) {
        return deviceLogin(deviceId, version, r, 10000, true);
    }

    public int deviceLogin(String deviceId, String version, LoginStruct r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("IMLogin", "deviceLogin", __packDeviceLogin(deviceId, version), timeout, keepAlive);
        // Both login calls share the LoginStruct reply shape, so code that handles one result can
        // handle the other.
        return __unpackDeviceLogin(rsp, r);
    }

    public boolean async_deviceLogin(String deviceId, String version, DeviceLoginCallback callback) {
        return async_deviceLogin(deviceId, version, callback, 10000, true);
    }

    public boolean async_deviceLogin(String deviceId, String version, DeviceLoginCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("IMLogin", "deviceLogin", __packDeviceLogin(deviceId, version), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packScanTwoDimensionCode(String uuid, String deviceInfo) {
        PackData packData = new PackData();

        // The 3 is one count byte plus the two string tags.
        int size = 3;
        size += PackData.getSize(uuid);
        size += PackData.getSize(deviceInfo);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(uuid);
        packData.packByte((byte) 3);
        packData.packString(deviceInfo);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackScanTwoDimensionCode(ResponseNode rsp, MutableString token) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The token must be non-null. It is set only when the body parses this far; on any
            // earlier failure it keeps its prior value.
            token.set(packData.unpackString());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int scanTwoDimensionCode(String uuid, String deviceInfo, MutableString token) {
        return scanTwoDimensionCode(uuid, deviceInfo, token, 10000, true);
    }

    public int scanTwoDimensionCode(String uuid, String deviceInfo, MutableString token, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("IMLogin", "scanTwoDimensionCode", __packScanTwoDimensionCode(uuid, deviceInfo), timeout, keepAlive);
        // On a zero code, token holds the string the service returned for this uuid.
        return __unpackScanTwoDimensionCode(rsp, token);
    }

    public boolean async_scanTwoDimensionCode(String uuid, String deviceInfo, ScanTwoDimensionCodeCallback callback) {
        return async_scanTwoDimensionCode(uuid, deviceInfo, callback, 10000, true);
    }

    public boolean async_scanTwoDimensionCode(String uuid, String deviceInfo, ScanTwoDimensionCodeCallback callback, int timeout, boolean keepAlive) {
        // The reply goes to callback; nothing is written to a token here.
        return asyncCall("IMLogin", "scanTwoDimensionCode", __packScanTwoDimensionCode(uuid, deviceInfo), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packTwoDimensionCodeConfirm(String uuid, String token, int appType) {
        PackData packData = new PackData();

        // The 4 is one count byte plus two string tags and one int tag.
        int size = 4;
        size += PackData.getSize(uuid);
        size += PackData.getSize(token);
        size += PackData.getSize(appType);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(uuid);
        packData.packByte((byte) 3);
        packData.packString(token);
        packData.packByte((byte) 2);
        packData.packInt(appType);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackTwoDimensionCodeConfirm(ResponseNode rsp) {
        // With no out values, the service code is the whole result and no bytes after it are read.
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

    public int twoDimensionCodeConfirm(String uuid, String token, int appType) {
        return twoDimensionCodeConfirm(uuid, token, appType, 10000, true);
    }

    public int twoDimensionCodeConfirm(String uuid, String token, int appType, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("IMLogin", "twoDimensionCodeConfirm", __packTwoDimensionCodeConfirm(uuid, token, appType), timeout, keepAlive);
        // Only the code tells the caller whether the confirmation took effect.
        return __unpackTwoDimensionCodeConfirm(rsp);
    }

    public boolean async_twoDimensionCodeConfirm(String uuid, String token, int appType, TwoDimensionCodeConfirmCallback callback) {
        return async_twoDimensionCodeConfirm(uuid, token, appType, callback, 10000, true);
    }

    public boolean async_twoDimensionCodeConfirm(String uuid, String token, int appType, TwoDimensionCodeConfirmCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("IMLogin", "twoDimensionCodeConfirm", __packTwoDimensionCodeConfirm(uuid, token, appType), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetGuardDevice(int appType) {
        PackData packData = new PackData();

        // The 2 is one count byte plus one int tag.
        int size = 2;
        size += PackData.getSize(appType);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packInt(appType);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetGuardDevice(ResponseNode rsp, ArrayList<GuardDevice> devices) {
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
            // Fewer than one field means the list itself is absent, which counts as a malformed
            // body.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                // The list is tag 4, then an int element count, then each element's own count,
                // tags and values.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                // Entries are appended to whatever devices already holds. If an element fails to
                // parse, the entries read before it stay in the list.
                devices.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    // A fresh instance per element, since unpackData overwrites the object it is
                    // given.
                    GuardDevice _e = new GuardDevice();
                    _e.unpackData(packData);
                    devices.add(_e);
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

    /**
     * The devices list must be non-null; __unpackGetGuardDevice appends the reply's entries to it.
     */
    public int getGuardDevice(int appType, ArrayList<GuardDevice> devices) {
        return getGuardDevice(appType, devices, 10000, true);
    }

    public int getGuardDevice(int appType, ArrayList<GuardDevice> devices, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("IMLogin", "getGuardDevice", __packGetGuardDevice(appType), timeout, keepAlive);
        // A nonzero code can still come back with a partly or fully filled list.
        return __unpackGetGuardDevice(rsp, devices);
    }

    /**
     * GetGuardDeviceCallback decodes into a new list with __unpackGetGuardDevice, so the async and
     * blocking paths report the same codes.
     */
    public boolean async_getGuardDevice(int appType, GetGuardDeviceCallback callback) {
        return async_getGuardDevice(appType, callback, 10000, true);
    }

    public boolean async_getGuardDevice(int appType, GetGuardDeviceCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("IMLogin", "getGuardDevice", __packGetGuardDevice(appType), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDelGuardDevice(int appType, String deviceId) {
        PackData packData = new PackData();

        // The 3 is one count byte plus the int and string tags.
        int size = 3;
        size += PackData.getSize(appType);
        size += PackData.getSize(deviceId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packInt(appType);
        packData.packByte((byte) 3);
        // The deviceId goes second, after appType, in the order the service reads them.
        packData.packString(deviceId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDelGuardDevice(ResponseNode rsp) {
        // As with twoDimensionCodeConfirm, the code is the only result.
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

    /**
     * Blocking overload with timeout 10000 and keep-alive on; the return value is the decoded
     * code.
     */
    public int delGuardDevice(int appType, String deviceId) {
        return delGuardDevice(appType, deviceId, 10000, true);
    }

    public int delGuardDevice(int appType, String deviceId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("IMLogin", "delGuardDevice", __packDelGuardDevice(appType, deviceId), timeout, keepAlive);
        return __unpackDelGuardDevice(rsp);
    }

    /**
     * DelGuardDeviceCallback passes the code from __unpackDelGuardDevice to its process method.
     */
    public boolean async_delGuardDevice(int appType, String deviceId, DelGuardDeviceCallback callback) {
        return async_delGuardDevice(appType, deviceId, callback, 10000, true);
    }

    /**
     * Returns asyncCall's boolean; the outcome of the delete arrives only through callback.
     */
    public boolean async_delGuardDevice(int appType, String deviceId, DelGuardDeviceCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("IMLogin", "delGuardDevice", __packDelGuardDevice(appType, deviceId), callback, timeout, keepAlive);
    }

}
