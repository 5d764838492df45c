package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "OfflineMsg" service: names of chat peers by uid.
 */
public class OfflineMsgClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OfflineMsgClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static OfflineMsgClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new OfflineMsgClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetSingleChatName(List<String> uids) {
        PackData packData = new PackData();

        int size = 2;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (uids == null) {
            size += 1;
        } else {
            size += PackData.getSize(uids.size());
            for (String _e : uids) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (uids == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(uids.size());
            for (String _e : uids) {
                packData.packString(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetSingleChatName(ResponseNode rsp, TreeMap<String, String> names) {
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
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 5)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int _i = 0; _i < _size; ++_i) {
                    String _k = packData.unpackString();
                    names.put(_k, packData.unpackString());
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

    public int getSingleChatName(List<String> uids, TreeMap<String, String> names) {
        return getSingleChatName(uids, names, 10000, true);
    }

    public int getSingleChatName(List<String> uids, TreeMap<String, String> names, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("OfflineMsg", "getSingleChatName", __packGetSingleChatName(uids), timeout, keepAlive);
        return __unpackGetSingleChatName(rsp, names);
    }

    public boolean async_getSingleChatName(List<String> uids, GetSingleChatNameCallback callback) {
        return async_getSingleChatName(uids, callback, 10000, true);
    }

    public boolean async_getSingleChatName(List<String> uids, GetSingleChatNameCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("OfflineMsg", "getSingleChatName", __packGetSingleChatName(uids), callback, timeout, keepAlive);
    }

}
