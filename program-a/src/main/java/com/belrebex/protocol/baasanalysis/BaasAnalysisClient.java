/*
 * Client stub for the BaasAnalysis service's dotByClient and dotByClientBatch calls, shared
 * through one lazily created instance. Each call packs its DotInfoDTO arguments into a byte array
 * with a static __pack method. It sends the array through the inherited invoke (blocking) or
 * asyncCall (callback) under the service and method name. A static __unpack method then turns the
 * reply into one int status. The unpack methods are public and static so that callback classes
 * decode a ResponseNode the same way the blocking path does.
 */
package com.belrebex.protocol.baasanalysis;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class BaasAnalysisClient extends AaceCaller {
    /**
     * Guards creation of uniqInstance. Because the instance is volatile, the first check, made
     * without the lock, sees a fully built object.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile BaasAnalysisClient uniqInstance = null;

    public static BaasAnalysisClient get() {
        if (null != uniqInstance) {
            return uniqInstance;
        }

        // A second check under the lock stops two threads that both saw null from each building an
        // instance.
        uniqLock_.lock();
        if (null != uniqInstance) {
            uniqLock_.unlock();
            return uniqInstance;
        }

        uniqInstance = new BaasAnalysisClient();
        uniqLock_.unlock();
        return uniqInstance;
    }

    public static byte[] __packDotByClient(com.belrebex.protocol.baasanalysis.DotInfoDTO info$) {
        PackData packData = new PackData();
        // The 2 extra bytes hold the two header bytes written before the struct, on top of the
        // struct's own size().
        byte[] __aace_InBuf = new byte[info$.size() + 2];
        packData.resetOutBuff(__aace_InBuf);
        packData.packByte((byte) 1);
        packData.packByte((byte) 6);
        info$.packData(packData);
        return __aace_InBuf;
    }

    /**
     * A non-zero retcode is returned unchanged. Otherwise the reply body holds an int result, and
     * a body that cannot be read as one yields -90006.
     */
    public static int __unpackDotByClient(ResponseNode node) {
        int err$ = node.getRetcode();
        if (err$ != 0) {
            return err$;
        }

        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            err$ = packData.unpackInt();
        } catch (PackException ex) {
            err$ = -90006;
        }
        return err$;
    }

    public int dotByClient(com.belrebex.protocol.baasanalysis.DotInfoDTO info$) {
        // Defaults are a timeout of 10000 and retry enabled, the same as the batch overloads use.
        return dotByClient(info$, 10000, true);
    }

    public int dotByClient(com.belrebex.protocol.baasanalysis.DotInfoDTO info$, int timeout$, boolean retry$) {
        return __unpackDotByClient(invoke("BaasAnalysis", "dotByClient", __packDotByClient(info$), timeout$, retry$));
    }

    /**
     * Returns only what asyncCall reports when the request is handed over; the decoded status
     * reaches func$ later.
     */
    public boolean async_dotByClient(com.belrebex.protocol.baasanalysis.DotInfoDTO info$, DotByClientCallback func$) {
        return async_dotByClient(info$, func$, 10000, true);
    }

    public boolean async_dotByClient(com.belrebex.protocol.baasanalysis.DotInfoDTO info$, DotByClientCallback func$, int timeout$,
            boolean retry$) {
        return asyncCall("BaasAnalysis", "dotByClient", __packDotByClient(info$), func$, timeout$, retry$);
    }

    public static byte[] __packDotByClientBatch(ArrayList<com.belrebex.protocol.baasanalysis.DotInfoDTO> infos$) {
        PackData packData = new PackData();
        // A null list is sent as three header bytes plus a single 0 byte, hence 4. Otherwise the
        // length is the three header bytes, plus the encoded size of the element count, plus each
        // element's size(). For example, two infos of sizes 40 and 50 give getSize(2) + 3 + 90.
        int __aace_InBufLen = 4;
        if (null != infos$) {
            __aace_InBufLen = PackData.getSize(infos$.size()) + 3;
            for (int i = 0; i < infos$.size(); ++i) {
                __aace_InBufLen += infos$.get(i).size();
            }
        }
        byte[] __aace_InBuf = new byte[__aace_InBufLen];
        packData.resetOutBuff(__aace_InBuf);
        packData.packByte((byte) 1);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        // Null is written as one zero byte, which matches the length of 4 above. An empty list
        // instead goes through packInt(0).
        if (null == infos$) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(infos$.size());
            for (int i = 0; i < infos$.size(); ++i) {
                infos$.get(i).packData(packData);
            }
        }
        return __aace_InBuf;
    }

    /**
     * Decodes the same way as __unpackDotByClient. DotByClientBatchCallback calls it, so blocking
     * and async batch calls report the same codes.
     */
    public static int __unpackDotByClientBatch(ResponseNode node) {
        int err$ = node.getRetcode();
        if (err$ != 0) {
            return err$;
        }

        PackData packData = new PackData();
        packData.resetInBuff(node.getRspdata());
        try {
            err$ = packData.unpackInt();
        } catch (PackException ex) {
            err$ = -90006;
        }
        return err$;
    }

    public int dotByClientBatch(ArrayList<com.belrebex.protocol.baasanalysis.DotInfoDTO> infos$) {
        return dotByClientBatch(infos$, 10000, true);
    }

    public int dotByClientBatch(ArrayList<com.belrebex.protocol.baasanalysis.DotInfoDTO> infos$, int timeout$, boolean retry$) {
        return __unpackDotByClientBatch(
                invoke("BaasAnalysis", "dotByClientBatch", __packDotByClientBatch(infos$), timeout$, retry$));
    }

    public boolean async_dotByClientBatch(ArrayList<com.belrebex.protocol.baasanalysis.DotInfoDTO> infos$,
            DotByClientBatchCallback func$) {
        return async_dotByClientBatch(infos$, func$, 10000, true);
    }

    public boolean async_dotByClientBatch(ArrayList<com.belrebex.protocol.baasanalysis.DotInfoDTO> infos$,
            DotByClientBatchCallback func$,
            int timeout$, boolean retry$) {
        return asyncCall("BaasAnalysis", "dotByClientBatch", __packDotByClientBatch(infos$), func$, timeout$, retry$);
    }
}
