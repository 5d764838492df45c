package com.belrebex.base.component.aace.imcore;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableByteArray;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the connection's own "IMCore" interface: the key exchange that ConnectHolder runs on
 * a new socket, before any work key is set (so these frames go in clear).
 */
public class IMCoreClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile IMCoreClient uniqInstance = null;

    public static IMCoreClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        try {
            if (uniqInstance == null) {
                uniqInstance = new IMCoreClient();
            }
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * No arguments: a single field count of 0.
     */
    public static byte[] __packGetPublicKey() {
        PackData packData = new PackData();
        byte[] buff = new byte[1];
        packData.resetOutBuff(buff);
        packData.packByte((byte) 0);
        return buff;
    }

    /**
     * Reply: the result, then one field, the server's RSA public key (Base64 of its X.509 form).
     */
    public static int __unpackGetPublicKey(ResponseNode node, MutableString key) {
        int ret = node.getRetcode();
        if (ret != 0) {
            return ret;
        }
        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            key.set(packData.unpackString());
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int getPublicKey(MutableString key, int timeout, boolean reconnect) {
        return __unpackGetPublicKey(invoke("IMCore", "getPublicKey", __packGetPublicKey(), timeout, reconnect), key);
    }

    /**
     * Two arguments: the client's AES key encrypted with the server's RSA key (tag 3), and the key
     * type (tag 2).
     */
    public static byte[] __packExchangeKey(byte[] rsaAes, int type) {
        PackData packData = new PackData();
        byte[] buff = new byte[3 + PackData.getSize(rsaAes) + PackData.getSize(type)];
        packData.resetOutBuff(buff);
        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packBytes(rsaAes);
        packData.packByte((byte) 2);
        packData.packInt(type);
        return buff;
    }

    /**
     * Reply: the result, then one field, the work key encrypted with the client's AES key.
     */
    public static int __unpackExchangeKey(ResponseNode node, MutableByteArray workKey) {
        int ret = node.getRetcode();
        if (ret != 0) {
            return ret;
        }
        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            workKey.set(packData.unpackBytes());
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int exchangeKey(byte[] rsaAes, int type, MutableByteArray workKey, int timeout, boolean reconnect) {
        return __unpackExchangeKey(invoke("IMCore", "exchangeKey", __packExchangeKey(rsaAes, type), timeout, reconnect), workKey);
    }
}
