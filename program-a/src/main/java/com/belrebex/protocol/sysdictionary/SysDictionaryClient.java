/*
 * Client for the SysDictionary service's fieldList call, which sends one string argument and gets
 * back a list of BaasDictionaryFieldDTO records. __packFieldList builds the request. The blocking
 * overloads decode invoke's response with __unpackFieldList, while the async overloads hand the
 * response to a FieldListCallback that uses the same unpacker. get() creates one shared instance
 * lazily.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SysDictionaryClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SysDictionaryClient uniqInstance = null;

    /**
     * Double-checked creation: the volatile field is read without the lock, then checked again
     * under the lock before the client is constructed.
     */
    public static SysDictionaryClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        if (uniqInstance != null) {
            uniqLock_.unlock();
            return uniqInstance;
        }
        uniqInstance = new SysDictionaryClient();
        uniqLock_.unlock();
        return uniqInstance;
    }

    public static byte[] __packFieldList(String parentCoding) {
        PackData packData = new PackData();
        // The two extra bytes beyond the packed string hold the field count and the string's type
        // tag.
        byte[] buff = new byte[(PackData.getSize(parentCoding) + 2)];
        packData.resetOutBuff(buff);
        packData.packByte((byte) 1);
        packData.packByte((byte) 3);
        packData.packString(parentCoding);
        return buff;
    }

    /**
     * Decoding follows __unpackMyDbNum, except that the single field must carry tag 4, then a
     * count, then that many records. A count above 10485760 or below 0 is rejected before
     * ensureCapacity allocates. Records are appended as they decode, so if record 3 of 5 fails,
     * the list keeps the first two while the method returns the service code, or -90006 if that
     * code is 0.
     */
    public static int __unpackFieldList(ResponseNode r, ArrayList<BaasDictionaryFieldDTO> fieldList_p) {
        int ret = r.getRetcode();
        if (ret != 0) {
            return ret;
        }
        int ret2;
        PackData packData = new PackData();
        packData.resetInBuff(r.getRspdata());
        try {
            ret2 = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
        try {
            if (packData.unpackByte() < (byte) 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            byte _type = packData.unpackFieldType().baseType_;
            if (PackData.matchType(_type, (byte) 4)) {
                int length = packData.unpackInt();
                if (length > 10485760 || length < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                fieldList_p.ensureCapacity(length);
                for (int i = 0; i < length; i++) {
                    BaasDictionaryFieldDTO each = new BaasDictionaryFieldDTO();
                    each.unpackData(packData);
                    fieldList_p.add(each);
                }
                return ret2;
            }
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } catch (PackException e2) {
            return ret2 != 0 ? ret2 : -90006;
        }
    }

    /**
     * Uses a 10000 ms timeout and septim set to true, the same defaults as async_fieldList.
     */
    public int fieldList(String parentCoding, ArrayList<BaasDictionaryFieldDTO> fieldList_p) {
        return fieldList(parentCoding, fieldList_p, 10000, true);
    }

    public int fieldList(String parentCoding, ArrayList<BaasDictionaryFieldDTO> fieldList_p, int nTimeout_ms, boolean septim) {
        return __unpackFieldList(invoke("SysDictionary", "fieldList", __packFieldList(parentCoding), nTimeout_ms, septim), fieldList_p);
    }

    public boolean async_fieldList(String parentCoding, FieldListCallback callback) {
        return async_fieldList(parentCoding, callback, 10000, true);
    }

    public boolean async_fieldList(String parentCoding, FieldListCallback callback, int nTimeout_ms, boolean septim) {
        return asyncCall("SysDictionary", "fieldList", __packFieldList(parentCoding), callback, nTimeout_ms, septim);
    }
}
