/*
 * Packs, sends and decodes the remote Pandora get call on top of AaceCaller. __packGet wraps a
 * PandoraReq in an exactly sized buffer, and get sends it with invoke and decodes the reply with
 * __unpackGet. async_get sends it with asyncCall so that a GetCallback decodes it later with the
 * same __unpackGet, and one shared instance comes from get().
 */
package com.belrebex.protocol.pandora;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class PandoraClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile PandoraClient uniqInstance = null;

    /**
     * Same double-checked creation as InformationServiceClient.get(); uniqLock_ is taken only
     * until the instance exists.
     */
    public static PandoraClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }
            uniqInstance = new PandoraClient();
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * The 2 extra bytes are the leading 1 (one argument) and the 6 written before the request;
     * req.size() must cover exactly what req.packData writes after them.
     */
    public static byte[] __packGet(PandoraReq req) {
        PackData outputBuf = new PackData();
        int outputLen = 2;
        outputLen += req.size();

        byte[] buf = new byte[outputLen];
        outputBuf.resetOutBuff(buf);

        outputBuf.packByte((byte) 1);
        outputBuf.packByte((byte) 6);

        req.packData(outputBuf);
        return buf;
    }

    /**
     * Returns a non-zero service retcode as is. Otherwise it reads a length prefix, a count of at
     * least 1, a tag 5 and then a count of entries, each a long key, an item count and that many
     * PandoraResp. Entries are put into the caller's map, so a repeated key replaces the earlier
     * list, and entries read before a failure remain.
     */
    public static int __unpackGet(ResponseNode node, TreeMap<Long, ArrayList<PandoraResp>> pandoras) {
        int retCode = 0;

        retCode = node.getRetcode();
        if (retCode != 0) {
            return retCode;
        }

        PackData inputBuf = new PackData();

        inputBuf.resetInBuff(node.getRspdata());

        try {
            int totalLen = inputBuf.unpackInt();

            try {
                if (inputBuf.unpackByte() < 1) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 5)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int pandoersCount = inputBuf.unpackInt();
                if (pandoersCount > 10485760 || pandoersCount < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i = 0; i < pandoersCount; ++i) {
                    ArrayList<PandoraResp> pandoras_value = null;
                    Long keyLong = new Long(inputBuf.unpackLong());

                    int pandorasvalue_length = inputBuf.unpackInt();
                    if (pandorasvalue_length > 10485760 || pandorasvalue_length < 0) {
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    }
                    // With zero items the value stays null, so such a key maps to null rather than
                    // to an empty list.
                    if (pandorasvalue_length > 0) {
                        pandoras_value = new ArrayList<PandoraResp>(pandorasvalue_length);
                    }
                    for (int j = 0; j < pandorasvalue_length; ++j) {
                        PandoraResp pandoraResp = new PandoraResp();
                        pandoraResp.unpackData(inputBuf);
                        pandoras_value.add(pandoraResp);
                    }
                    pandoras.put(keyLong, pandoras_value);
                }
                retCode = totalLen;
            } catch (PackException e) {
                retCode = totalLen != 0 ? totalLen : -90006;
            }
        } catch (PackException e) {
            retCode = -90006;
        }

        return retCode;
    }

    public int get(PandoraReq req, TreeMap<Long, ArrayList<PandoraResp>> pandoras) {
        // Defaults are timeout 10000 and immediate true.
        return get(req, pandoras, 10000, true);
    }

    public int get(PandoraReq req, TreeMap<Long, ArrayList<PandoraResp>> pandoras, int timeout, boolean immediate) {
        ResponseNode node = invoke("Pandora", "get", __packGet(req), timeout, immediate);
        return __unpackGet(node, pandoras);
    }

    public boolean async_get(PandoraReq req, GetCallback callback) {
        return async_get(req, callback, 10000, true);
    }

    public boolean async_get(PandoraReq req, GetCallback callback, int timeout, boolean immediate) {
        return asyncCall("Pandora", "get", __packGet(req), callback, timeout, immediate);
    }
}
