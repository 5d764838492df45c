package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "Contacts" service.
 */
public class ContactsClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ContactsClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static ContactsClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new ContactsClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packModifyUserEmail(long orgId, String email) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(email);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(email);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackModifyUserEmail(ResponseNode rsp) {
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

        return ret;
    }

    public int modifyUserEmail(long orgId, String email) {
        return modifyUserEmail(orgId, email, 10000, true);
    }

    public int modifyUserEmail(long orgId, String email, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("Contacts", "modifyUserEmail", __packModifyUserEmail(orgId, email), timeout, keepAlive);
        return __unpackModifyUserEmail(rsp);
    }

    public boolean async_modifyUserEmail(long orgId, String email, ModifyUserEmailCallback callback) {
        return async_modifyUserEmail(orgId, email, callback, 10000, true);
    }

    public boolean async_modifyUserEmail(long orgId, String email, ModifyUserEmailCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("Contacts", "modifyUserEmail", __packModifyUserEmail(orgId, email), callback, timeout, keepAlive);
    }

}
