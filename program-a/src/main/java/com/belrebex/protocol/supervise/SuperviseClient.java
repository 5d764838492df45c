/*
 * Client for the Supervise service's myDbNum call, reached through one lazily created shared
 * instance. Both the blocking and the async overloads build the request with __packMyDbNum and
 * name the same service and method. The blocking path feeds invoke's response straight into
 * __unpackMyDbNum, while the async path leaves decoding to MyDbNumCallback, which calls the same
 * unpacker.
 */
package com.belrebex.protocol.supervise;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

import java.util.concurrent.locks.ReentrantLock;

public class SuperviseClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SuperviseClient uniqInstance = null;

    /**
     * Double-checked creation: the volatile read skips the lock once the instance exists, and the
     * second check under the lock stops two racing first callers from building two clients.
     */
    public static SuperviseClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        if (uniqInstance != null) {
            uniqLock_.unlock();
            return uniqInstance;
        }
        uniqInstance = new SuperviseClient();
        uniqLock_.unlock();
        return uniqInstance;
    }

    /**
     * The request has no arguments, so its body is a single zero byte in the field-count position,
     * where __packFieldList writes 1 for its one argument.
     */
    public static byte[] __packMyDbNum() {
        return new byte[]{0};
    }

    /**
     * A nonzero transport code is returned as is. Otherwise the body holds the service's own code,
     * then a field count of at least 1 and a tag-2 int. daoAlarmNumber_p is set only when all of
     * this decodes. A later decode error returns the service code, or -90006 when that code is 0;
     * for example, service code 5 with a truncated body still yields 5.
     */
    public static int __unpackMyDbNum(ResponseNode r, MutableInteger daoAlarmNumber_p) {
        int ret = r.getRetcode();
        if (ret != 0) {
            return ret;
        }
        int ret2;
        PackData packData = new PackData();
        packData.resetInBuff(r.getRspdata());
        try {
            ret2 = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
        try {
            if (packData.unpackByte() < (byte) 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            byte _type = packData.unpackFieldType().baseType_;
            if (PackData.matchType(_type, (byte) 2)) {
                daoAlarmNumber_p.set(packData.unpackInt());
                return ret2;
            }
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } catch (PackException e2) {
            return ret2 != 0 ? ret2 : -90006;
        }
    }

    public int myDbNum(MutableInteger daoAlarmNumber_p) {
        return myDbNum(daoAlarmNumber_p, 10000, true);
    }

    public int myDbNum(MutableInteger daoAlarmNumber_p, int nTimeout_ms, boolean septim) {
        return __unpackMyDbNum(invoke("Supervise", "myDbNum", __packMyDbNum(), nTimeout_ms, septim), daoAlarmNumber_p);
    }

    public boolean async_myDbNum(MyDbNumCallback callback) {
        return async_myDbNum(callback, 10000, true);
    }

    public boolean async_myDbNum(MyDbNumCallback callback, int nTimeout_ms, boolean septim) {
        return asyncCall("Supervise", "myDbNum", __packMyDbNum(), callback, nTimeout_ms, septim);
    }
}
