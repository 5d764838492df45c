package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

/**
 * Server side of the "GroupChat" interface: the server pushes each message sent to a group to its
 * members (registered with AaceMgr.registerPush("GroupChat", ...)), laid out like a request; a push
 * that cannot be read is dropped.
 */
public abstract class GroupChatInterface implements AaceCallback {

    protected abstract void notifyMsg(long groupId, String groupName, String sendId, int msgType, byte[] msg, long msgId, long sendTime);

    @Override
    public void __process(ResponseNode node) {
        if (!"notifyMsg".equals(node.getMethod())) {
            return;
        }
        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            if (packData.unpackByte() < 7) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            expect(packData, (byte) 2);
            long groupId = packData.unpackLong();
            expect(packData, (byte) 3);
            String groupName = packData.unpackString();
            expect(packData, (byte) 3);
            String sendId = packData.unpackString();
            expect(packData, (byte) 2);
            int msgType = packData.unpackInt();
            expect(packData, (byte) 3);
            byte[] msg = packData.unpackBytes();
            expect(packData, (byte) 2);
            long msgId = packData.unpackLong();
            expect(packData, (byte) 2);
            long sendTime = packData.unpackLong();
            notifyMsg(groupId, groupName, sendId, msgType, msg, msgId, sendTime);
        } catch (PackException e) {
            // A push that does not match the layout is dropped.
        }
    }

    private static void expect(PackData packData, byte type) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
