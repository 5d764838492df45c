package com.belrebex.protocol.im.imsc;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

/**
 * Server side of the "SC" (session control) interface: the server pushes session events to it
 * (registered with AaceMgr.registerPush("SC", ...)). __process reads the pushed method's
 * arguments, laid out like a request (field count, then tag and value each), and calls the
 * matching method; a push that cannot be read is dropped.
 */
public abstract class SCImpl implements AaceCallback {

    public abstract void renewLoginSession(int userType, byte[] opaque);

    public abstract void forceDisconnect(int st);

    public abstract void logoff();

    @Override
    public void __process(ResponseNode node) {
        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            if ("renewLoginSession".equals(node.getMethod())) {
                if (packData.unpackByte() < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int userType = packData.unpackInt();
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                renewLoginSession(userType, packData.unpackBytes());
            } else if ("forceDisconnect".equals(node.getMethod())) {
                if (packData.unpackByte() < 1) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                forceDisconnect(packData.unpackInt());
            } else if ("logoff".equals(node.getMethod())) {
                logoff();
            }
        } catch (PackException e) {
            // A push that does not match the layout is dropped; the server gets no reply to a push.
        }
    }
}
