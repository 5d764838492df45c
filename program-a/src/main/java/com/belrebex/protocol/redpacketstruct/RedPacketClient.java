package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.orgstruct.PlainCaller;

/**
 * Client of the remote "RedPacket" service: sending a red packet to one person, checking and opening
 * one, its details and the user's records (as JSON), and the red-packet account bound or unbound with
 * an SMS code. Opening throws 6008 when all is taken and 6009 when the packet is over.
 */
public class RedPacketClient extends PlainCaller {
    private static final RedPacketClient INSTANCE = new RedPacketClient();

    public static RedPacketClient get() {
        return INSTANCE;
    }

    /** amount in fen; returns the packet's id. */
    public String sendSingle(String toUid, long amount, String title) throws AceException {
        return str(call("RedPacket", "sendSingle", toUid, amount, title));
    }

    public RedPacketCheckInfo check(String packetId) throws AceException {
        PackData reply = call("RedPacket", "check", packetId);
        RedPacketCheckInfo info = new RedPacketCheckInfo();
        try {
            reply.unpackFieldType();
            info.unpackData(reply);
        } catch (PackException e) {
            throw new AceException(-90006);
        }
        return info;
    }

    /** The share opened, as JSON {packetId, uid, name, amount, time}. */
    public String open(String packetId, long latitudeE6, long longitudeE6) throws AceException {
        return str(call("RedPacket", "open", packetId, latitudeE6, longitudeE6));
    }

    /** JSON {packetId, from, to, type, title, total, count, createTime, fromName, shares [{uid, name, amount, time}]}. */
    public String detail(String packetId) throws AceException {
        return str(call("RedPacket", "detail", packetId));
    }

    /** A JSON list of the details, newest first: type 0 the packets received, 1 those sent. */
    public String records(int type) throws AceException {
        return str(call("RedPacket", "records", type));
    }

    /** Returns the account bound. */
    public String bindAccount(String code) throws AceException {
        return str(call("RedPacket", "bindAccount", code));
    }

    public void unbindAccount(String code) throws AceException {
        call("RedPacket", "unbindAccount", code);
    }
}
