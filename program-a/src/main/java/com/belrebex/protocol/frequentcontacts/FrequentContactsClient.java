package com.belrebex.protocol.frequentcontacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "FrequentContacts" service: the user's frequent contacts, in the order added
 * (at most 50: error 409 beyond).
 */
public class FrequentContactsClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile FrequentContactsClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static FrequentContactsClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new FrequentContactsClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packGetFrequent() {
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
    public static int __unpackGetFrequent(ResponseNode rsp, ArrayList<FrequentUser> r) {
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
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    FrequentUser _e = new FrequentUser();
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

    public int getFrequent(ArrayList<FrequentUser> r) {
        return getFrequent(r, 10000, true);
    }

    public int getFrequent(ArrayList<FrequentUser> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("FrequentContacts", "getFrequent", __packGetFrequent(), timeout, keepAlive);
        return __unpackGetFrequent(rsp, r);
    }

    public boolean async_getFrequent(GetFrequentCallback callback) {
        return async_getFrequent(callback, 10000, true);
    }

    public boolean async_getFrequent(GetFrequentCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("FrequentContacts", "getFrequent", __packGetFrequent(), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packSetFrequent(String uid, String name, boolean frequent) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(uid);
        size += PackData.getSize(name);
        size += 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(uid);
        packData.packByte((byte) 3);
        packData.packString(name);
        packData.packByte((byte) 1);
        packData.packBool(frequent);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetFrequent(ResponseNode rsp) {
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

    public int setFrequent(String uid, String name, boolean frequent) {
        return setFrequent(uid, name, frequent, 10000, true);
    }

    public int setFrequent(String uid, String name, boolean frequent, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("FrequentContacts", "setFrequent", __packSetFrequent(uid, name, frequent), timeout, keepAlive);
        return __unpackSetFrequent(rsp);
    }

    public boolean async_setFrequent(String uid, String name, boolean frequent, SetFrequentCallback callback) {
        return async_setFrequent(uid, name, frequent, callback, 10000, true);
    }

    public boolean async_setFrequent(String uid, String name, boolean frequent, SetFrequentCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("FrequentContacts", "setFrequent", __packSetFrequent(uid, name, frequent), callback, timeout, keepAlive);
    }

}
