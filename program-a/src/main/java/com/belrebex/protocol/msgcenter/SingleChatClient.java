package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "SingleChat" service: sends a one-to-one message; msg is a packed body
 * (PackData.struct2String of e.g. an ImMessage or AckMessage).
 */
public class SingleChatClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SingleChatClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static SingleChatClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new SingleChatClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (6), then a type tag and the value for each one.
     */
    public static byte[] __packSendMsg(String cid, int msgType, byte[] msg, boolean isNeedBack, boolean isBida, String ext) {
        PackData packData = new PackData();

        int size = 7;
        size += PackData.getSize(cid);
        size += PackData.getSize(msgType);
        size += PackData.getSize(msg);
        size += 1;
        size += 1;
        size += PackData.getSize(ext);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 6);
        packData.packByte((byte) 3);
        packData.packString(cid);
        packData.packByte((byte) 2);
        packData.packInt(msgType);
        packData.packByte((byte) 3);
        packData.packBytes(msg);
        packData.packByte((byte) 1);
        packData.packBool(isNeedBack);
        packData.packByte((byte) 1);
        packData.packBool(isBida);
        packData.packByte((byte) 3);
        packData.packString(ext);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s): the
     * id the server gave the message.
     */
    public static int __unpackSendMsg(ResponseNode rsp, MutableLong msgId) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            msgId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int sendMsg(String cid, int msgType, byte[] msg, boolean isNeedBack, boolean isBida, String ext) {
        return sendMsg(cid, msgType, msg, isNeedBack, isBida, ext, 10000, true);
    }

    public int sendMsg(String cid, int msgType, byte[] msg, boolean isNeedBack, boolean isBida, String ext, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("SingleChat", "sendMsg", __packSendMsg(cid, msgType, msg, isNeedBack, isBida, ext), timeout, keepAlive);
        return __unpackSendMsg(rsp, new MutableLong());
    }

    public boolean async_sendMsg(String cid, int msgType, byte[] msg, boolean isNeedBack, boolean isBida, String ext, SendMsgCallback callback) {
        return async_sendMsg(cid, msgType, msg, isNeedBack, isBida, ext, callback, 10000, true);
    }

    public boolean async_sendMsg(String cid, int msgType, byte[] msg, boolean isNeedBack, boolean isBida, String ext, SendMsgCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("SingleChat", "sendMsg", __packSendMsg(cid, msgType, msg, isNeedBack, isBida, ext), callback, timeout, keepAlive);
    }

}
