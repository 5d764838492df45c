/*
 * Client calls for four operations of the remote "CodeAceService", built on AaceCaller's invoke
 * and asyncCall. Each operation has a static pack method that encodes its arguments into a byte
 * buffer. It also has a static unpack method that turns a ResponseNode into an int code and, for
 * three of the four, fills a result struct. The synchronous methods run pack, invoke and unpack in
 * that order. The asynchronous ones send the same bytes and leave decoding to the callback;
 * GetMyCodeCallback and GetHealthCodeCallback decode with these same static unpack methods. One
 * shared instance is handed out by get().
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

public class CodeAceServiceClient extends AaceCaller {
    /**
     * Guards creation of the shared instance in get().
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that reads it outside the lock sees a fully constructed client.
     */
    private static volatile CodeAceServiceClient uniqInstance = null;

    /**
     * Returns the shared client and creates it on first use. The unlocked check serves every call
     * after the first, and the second check under the lock stops two racing first callers from
     * each building an instance. Both locked paths release the lock before returning.
     */
    public static CodeAceServiceClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        if (uniqInstance != null) {
            uniqLock_.unlock();
            return uniqInstance;
        }
        uniqInstance = new CodeAceServiceClient();
        uniqLock_.unlock();
        return uniqInstance;
    }

    /**
     * Encodes an empty argument list: a single field-count byte of 0, which is why the buffer is
     * exactly one byte long.
     */
    public static byte[] __packGetMyCode() {
        PackData packer = new PackData();
        byte[] packBuff = new byte[1];
        packer.resetOutBuff(packBuff);
        packer.packByte((byte) 0);

        return packBuff;
    }

    /**
     * Decodes a getMyCode reply into result and returns a code. A nonzero retcode on the response
     * is returned unchanged and no payload is read. Otherwise the payload's first int becomes the
     * code, and the struct body after it is decoded only once its header checks pass.
     */
    public static int __unpackGetMyCode(ResponseNode response, CodeResponse result) {
        if (response.getRetcode() != 0) {
            return response.getRetcode();
        }

        PackData packer = new PackData();
        packer.resetInBuff(response.getRspdata());

        // -90006 is the code used whenever the payload can't be decoded.
        int traceCode = -90006;

        try {
            traceCode = packer.unpackInt();
        }
        catch (PackException e) {
            return -90006;
        }

        try {
            // The body opens with a field count, and a count below 1 means no result struct
            // follows.
            byte bodyLength = packer.unpackByte();
            if (bodyLength < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The one body field must carry type tag 6 before the nested struct is decoded.
            if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // With a null result the body is still decoded and checked, but into a local object,
            // so the caller only gets the return code.
            if (result == null) {
                result = new CodeResponse();
            }
            result.unpackData(packer);

        }
        catch (PackException e) {
            // On a body decode failure a nonzero trace code is returned unchanged. Only a trace
            // code of 0 is turned into -90006, so a broken body is never reported as 0. For
            // example, trace 0 with a bad tag gives -90006, while trace 5 with a bad tag gives 5.
            if (traceCode != 0) {
                return traceCode;
            }
            return -90006;
        }

        // On success the trace code is returned even when it is nonzero, so callers check it as
        // well as the filled result.
        return traceCode;
    }

    /**
     * Uses the defaults of timeout 10000 and throwsFlag true.
     */
    public int getMyCode(CodeResponse result) {
        return getMyCode(result, 10000, true);
    }

    public int getMyCode(CodeResponse result, int timeout, boolean throwsFlag) {
        // Blocks in invoke and then decodes, filling the caller's result object in place.
        ResponseNode response = invoke("CodeAceService", "getMyCode", __packGetMyCode(), timeout, throwsFlag);
        return __unpackGetMyCode(response, result);
    }

    public boolean async_getMyCode(GetMyCodeCallback callback) {
        return async_getMyCode(callback, 10000, true);
    }

    /**
     * Sends the same request bytes without waiting for the reply, which reaches callback. The
     * boolean returned is whatever asyncCall reports.
     */
    public boolean async_getMyCode(GetMyCodeCallback callback, int timeout, boolean throwsFlag) {
        boolean status = asyncCall("CodeAceService", "getMyCode", __packGetMyCode(), callback, timeout, throwsFlag);
        return status;
    }

    /**
     * Same one-byte empty argument list as __packGetMyCode.
     */
    public static byte[] __packUpdateStatus() {
        PackData packer = new PackData();
        byte[] packBuff = new byte[1];
        packer.resetOutBuff(packBuff);
        packer.packByte((byte) 0);

        return packBuff;
    }

    /**
     * An updateStatus reply carries only the trace code, so no body is read. The code is the
     * payload's first int, or -90006 if that int can't be read.
     */
    public static int __unpackUpdateStatus(ResponseNode response) {
        if (response.getRetcode() != 0) {
            return response.getRetcode();
        }

        PackData packer = new PackData();
        packer.resetInBuff(response.getRspdata());

        int traceCode = -90006;

        try {
            traceCode = packer.unpackInt();
        }
        catch (PackException e) {
            return -90006;
        }

        return traceCode;
    }

    public int updateStatus() {
        return updateStatus(10000, true);
    }

    /**
     * Synchronous round trip that returns only the decoded code.
     */
    public int updateStatus(int timeout, boolean throwsFlag) {
        ResponseNode response = invoke("CodeAceService", "updateStatus", __packUpdateStatus(), timeout, throwsFlag);
        return __unpackUpdateStatus(response);
    }

    public boolean async_updateStatus(UpdateStatusCallback callback) {
        return async_updateStatus(callback, 10000, true);
    }

    public boolean async_updateStatus(UpdateStatusCallback callback, int timeout, boolean throwsFlag) {
        boolean status = asyncCall("CodeAceService", "updateStatus", __packUpdateStatus(), callback, timeout, throwsFlag);
        return status;
    }

    public static byte[] __packGetHealthCode() {
        PackData packer = new PackData();
        byte[] packBuff = new byte[1];
        packer.resetOutBuff(packBuff);
        packer.packByte((byte) 0);

        return packBuff;
    }

    /**
     * Same decoding steps as __unpackGetMyCode, but into a HealthCodeRes.
     */
    public static int __unpackGetHealthCode(ResponseNode response, HealthCodeRes result) {
        if (response.getRetcode() != 0) {
            return response.getRetcode();
        }

        PackData packer = new PackData();
        packer.resetInBuff(response.getRspdata());

        int traceCode = -90006;

        try {
            traceCode = packer.unpackInt();
        }
        catch (PackException e) {
            return -90006;
        }

        try {
            byte bodyLength = packer.unpackByte();
            if (bodyLength < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (result == null) {
                result = new HealthCodeRes();
            }
            result.unpackData(packer);

        }
        catch (PackException e) {
            if (traceCode != 0) {
                return traceCode;
            }
            return -90006;
        }

        return traceCode;
    }

    public int getHealthCode(HealthCodeRes result) {
        return getHealthCode(result, 10000, true);
    }

    public int getHealthCode(HealthCodeRes result, int timeout, boolean throwsFlag) {
        ResponseNode response = invoke("CodeAceService", "getHealthCode", __packGetHealthCode(), timeout, throwsFlag);
        return __unpackGetHealthCode(response, result);
    }

    public boolean async_getHealthCode(GetHealthCodeCallback callback) {
        return async_getHealthCode(callback, 10000, true);
    }

    public boolean async_getHealthCode(GetHealthCodeCallback callback, int timeout, boolean throwsFlag) {
        boolean status = asyncCall("CodeAceService", "getHealthCode", __packGetHealthCode(), callback, timeout,
                                   throwsFlag);
        return status;
    }

    /**
     * Encodes a field count of 4, then type tag 3 and the string for each argument in the order
     * idCardHash, name, token, idCard. Fields carry only type tags and no names, so their position
     * alone tells them apart.
     */
    public static byte[] __packRegisterHealthCode(String idCardHash,
                                                  String name,
                                                  String token,
                                                  String idCard) {
        PackData packer = new PackData();
        // The size is 1 for the count byte plus, for each argument, its packed size and one tag
        // byte. If each getSize returned 5, the buffer would be 1 + 4*(5+1) = 25 bytes.
        int size = 1;
        size += PackData.getSize(idCardHash) + 1;
        size += PackData.getSize(name) + 1;
        size += PackData.getSize(token) + 1;
        size += PackData.getSize(idCard) + 1;
        byte[] packBuff = new byte[size];
        packer.resetOutBuff(packBuff);

        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        packer.packString(idCardHash);
        packer.packByte((byte) 3);
        packer.packString(name);
        packer.packByte((byte) 3);
        packer.packString(token);
        packer.packByte((byte) 3);
        packer.packString(idCard);

        return packBuff;
    }

    /**
     * Decodes a registerHealthCode reply the same way as a getHealthCode reply, into the same
     * HealthCodeRes type.
     */
    public static int __unpackRegisterHealthCode(ResponseNode response, HealthCodeRes result) {
        if (response.getRetcode() != 0) {
            return response.getRetcode();
        }

        PackData packer = new PackData();
        packer.resetInBuff(response.getRspdata());

        int traceCode = -90006;

        try {
            traceCode = packer.unpackInt();
        }
        catch (PackException e) {
            return -90006;
        }

        try {
            byte bodyLength = packer.unpackByte();
            if (bodyLength < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!PackData.matchType(packer.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (result == null) {
                result = new HealthCodeRes();
            }
            result.unpackData(packer);

        }
        catch (PackException e) {
            if (traceCode != 0) {
                return traceCode;
            }
            return -90006;
        }

        return traceCode;
    }

    public int registerHealthCode(String idCardHash,
                                  String name,
                                  String token,
                                  String idCard,
                                  HealthCodeRes result) {
        return registerHealthCode(idCardHash, name, token, idCard, result, 10000, true);
    }

    public int registerHealthCode(String idCardHash,
                                  String name,
                                  String token,
                                  String idCard,
                                  HealthCodeRes result,
                                  int timeout,
                                  boolean throwsFlag) {
        // The arguments are packed before invoke runs, on the calling thread.
        ResponseNode response = invoke("CodeAceService", "registerHealthCode",
                                       __packRegisterHealthCode(idCardHash, name, token, idCard), timeout, throwsFlag);
        return __unpackRegisterHealthCode(response, result);
    }

    public boolean async_registerHealthCode(String idCardHash,
                                            String name,
                                            String token,
                                            String idCard,
                                            RegisterHealthCodeCallback callback) {
        return async_registerHealthCode(idCardHash, name, token, idCard, callback, 10000, true);
    }

    public boolean async_registerHealthCode(String idCardHash,
                                            String name,
                                            String token,
                                            String idCard,
                                            RegisterHealthCodeCallback callback,
                                            int timeout,
                                            boolean throwsFlag) {
        // Asynchronous variant: the request is packed now, and callback receives the reply.
        boolean status = asyncCall("CodeAceService", "registerHealthCode",
                                   __packRegisterHealthCode(idCardHash, name, token, idCard), callback, timeout,
                                   throwsFlag);
        return status;
    }

}
