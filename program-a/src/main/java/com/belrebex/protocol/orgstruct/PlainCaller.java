package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.exception.AceException;

/**
 * Base of the clients whose calls take and give back plain values (numbers, strings, bytes): packs the
 * arguments as tagged fields, and hands back the reply's out values to read in order, or throws the
 * transport's or the service's non-zero code (-90006 for a reply that cannot be read).
 */
public class PlainCaller extends AaceCaller {

    protected PackData call(String iface, String method, Object... args) throws AceException {
        int size = 1;
        for (Object a : args) {
            size += 1 + (a instanceof Number ? PackData.getSize(((Number) a).longValue())
                    : a instanceof byte[] ? PackData.getSize((byte[]) a) : PackData.getSize(String.valueOf(a)));
        }
        byte[] data = new byte[size];
        PackData packData = new PackData();
        packData.resetOutBuff(data);
        packData.packByte((byte) args.length);
        for (Object a : args) {
            if (a instanceof Number) {
                packData.packByte((byte) 2);
                packData.packLong(((Number) a).longValue());
            } else if (a instanceof byte[]) {
                packData.packByte((byte) 3);
                packData.packBytes((byte[]) a);
            } else {
                packData.packByte((byte) 3);
                packData.packString(String.valueOf(a));
            }
        }
        ResponseNode rsp = invoke(iface, method, data, 10000, true);
        if (rsp.getRetcode() != 0) {
            throw new AceException(rsp.getRetcode());
        }
        PackData reply = new PackData();
        reply.resetInBuff(rsp.getRspdata());
        int ret;
        int outs;
        try {
            ret = reply.unpackInt();
            outs = reply.unpackByte();
        } catch (PackException e) {
            throw new AceException(-90006);
        }
        if (ret != 0) {
            // A refusal may give its reason as its first out value, a string.
            String message = "";
            try {
                if (outs > 0 && reply.unpackFieldType().baseType_ == 3) {
                    message = reply.unpackString();
                }
            } catch (PackException e) {
                // no reason given
            }
            throw new AceException(ret, message);
        }
        return reply;
    }

    protected static long num(PackData reply) throws AceException {
        try {
            reply.unpackFieldType();
            return reply.unpackLong();
        } catch (PackException e) {
            throw new AceException(-90006);
        }
    }

    protected static byte[] bytes(PackData reply) throws AceException {
        try {
            reply.unpackFieldType();
            return reply.unpackBytes();
        } catch (PackException e) {
            throw new AceException(-90006);
        }
    }

    protected static String str(PackData reply) throws AceException {
        return new String(bytes(reply), java.nio.charset.StandardCharsets.UTF_8);
    }
}
