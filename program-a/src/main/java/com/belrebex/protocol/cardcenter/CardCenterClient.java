package com.belrebex.protocol.cardcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "CardCenter" service: the work scenes (cards) of the 工作台 tab, their order and
 * which are shown. Requests and scene lists travel as JSON strings.
 */
public class CardCenterClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile CardCenterClient uniqInstance = null;

    public static CardCenterClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        try {
            if (uniqInstance == null) {
                uniqInstance = new CardCenterClient();
            }
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Arguments: a field count, then a type tag (3, string) and the value for each one.
     */
    public static byte[] __packStrings(String... values) {
        PackData packData = new PackData();
        int size = 1;
        for (String value : values) {
            size += 1 + PackData.getSize(value);
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);
        packData.packByte((byte) values.length);
        for (String value : values) {
            packData.packByte((byte) 3);
            packData.packString(value);
        }
        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from the reply;
     * -90006 when the reply cannot be read. A non-null out value takes the reply's one string.
     */
    public static int __unpackString(ResponseNode rsp, MutableString r) {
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
        if (r == null) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.set(packData.unpackString());
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    /** getWorkCardScenes(string request) -> (string scenes) */
    public int getWorkCardScenes(String request, MutableString scenes) {
        ResponseNode rsp = invoke("CardCenter", "getWorkCardScenes", __packStrings(request), 10000, true);
        return __unpackString(rsp, scenes);
    }

    /** saveWorkCardScenes(string request, string scenes) -> () */
    public int saveWorkCardScenes(String request, String scenes) {
        ResponseNode rsp = invoke("CardCenter", "saveWorkCardScenes", __packStrings(request, scenes), 10000, true);
        return __unpackString(rsp, null);
    }
}
