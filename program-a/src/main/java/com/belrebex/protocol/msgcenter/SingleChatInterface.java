package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

/**
 * Server side of the "SingleChat" interface: the server pushes one-to-one messages and input
 * states to it (registered with AaceMgr.registerPush("SingleChat", ...)). __process reads the
 * pushed method's arguments, laid out like a request (field count, then tag and value each), and
 * calls the matching method; a push that cannot be read is dropped.
 */
public abstract class SingleChatInterface implements AaceCallback {

    protected abstract void notifyInputStatus(String cid, int inputStatus);

    protected abstract void sendInputStatus(String cid, int inputStatus);

    protected abstract void notifyMsg(String cid, int msgType, byte[] msg, boolean isNeedBack, long msgId, long sendTime, boolean isBida);

    @Override
    public void __process(ResponseNode node) {
        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            if ("notifyMsg".equals(node.getMethod())) {
                if (packData.unpackByte() < 7) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                String cid = unpackString(packData);
                int msgType = (int) unpackNumber(packData);
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                byte[] msg = packData.unpackBytes();
                boolean isNeedBack = unpackBool(packData);
                long msgId = unpackNumber(packData);
                long sendTime = unpackNumber(packData);
                boolean isBida = unpackBool(packData);
                notifyMsg(cid, msgType, msg, isNeedBack, msgId, sendTime, isBida);
            } else if ("notifyInputStatus".equals(node.getMethod()) || "sendInputStatus".equals(node.getMethod())) {
                if (packData.unpackByte() < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                String cid = unpackString(packData);
                int inputStatus = (int) unpackNumber(packData);
                if ("notifyInputStatus".equals(node.getMethod())) {
                    notifyInputStatus(cid, inputStatus);
                } else {
                    sendInputStatus(cid, inputStatus);
                }
            }
        } catch (PackException e) {
            // A push that does not match the layout is dropped; the server gets no reply to a push.
        }
    }

    private static String unpackString(PackData packData) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return packData.unpackString();
    }

    private static long unpackNumber(PackData packData) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return packData.unpackLong();
    }

    private static boolean unpackBool(PackData packData) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return packData.unpackBool();
    }
}
