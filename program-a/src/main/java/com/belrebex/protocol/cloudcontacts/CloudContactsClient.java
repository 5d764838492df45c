package com.belrebex.protocol.cloudcontacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "CloudContacts" service: the user's cloud address book. An upload adds the
 * contacts not yet in it (same name and numbers) and answers how many it added.
 */
public class CloudContactsClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile CloudContactsClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static CloudContactsClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new CloudContactsClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packGetContacts() {
        PackData packData = new PackData();

        int size = 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 0);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetContacts(ResponseNode rsp, ArrayList<CloudContact> r) {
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

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    CloudContact _e = new CloudContact();
                    _e.unpackData(packData);
                    r.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getContacts(ArrayList<CloudContact> r) {
        return getContacts(r, 10000, true);
    }

    public int getContacts(ArrayList<CloudContact> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CloudContacts", "getContacts", __packGetContacts(), timeout, keepAlive);
        return __unpackGetContacts(rsp, r);
    }

    public boolean async_getContacts(GetContactsCallback callback) {
        return async_getContacts(callback, 10000, true);
    }

    public boolean async_getContacts(GetContactsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CloudContacts", "getContacts", __packGetContacts(), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packUpload(ArrayList<CloudContact> contacts) {
        PackData packData = new PackData();

        int size = 2;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (contacts == null) {
            size += 1;
        } else {
            size += PackData.getSize(contacts.size());
            for (CloudContact _e : contacts) {
                size += _e.size();
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (contacts == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(contacts.size());
            for (CloudContact _e : contacts) {
                _e.packData(packData);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackUpload(ResponseNode rsp, MutableInteger count) {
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

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            count.set(packData.unpackInt());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int upload(ArrayList<CloudContact> contacts, MutableInteger count) {
        return upload(contacts, count, 10000, true);
    }

    public int upload(ArrayList<CloudContact> contacts, MutableInteger count, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CloudContacts", "upload", __packUpload(contacts), timeout, keepAlive);
        return __unpackUpload(rsp, count);
    }

    public boolean async_upload(ArrayList<CloudContact> contacts, UploadCallback callback) {
        return async_upload(contacts, callback, 10000, true);
    }

    public boolean async_upload(ArrayList<CloudContact> contacts, UploadCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CloudContacts", "upload", __packUpload(contacts), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packDelContacts(ArrayList<Long> contactIds) {
        PackData packData = new PackData();

        int size = 2;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (contactIds == null) {
            size += 1;
        } else {
            size += PackData.getSize(contactIds.size());
            for (Long _e : contactIds) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (contactIds == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(contactIds.size());
            for (Long _e : contactIds) {
                packData.packLong(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDelContacts(ResponseNode rsp) {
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

    public int delContacts(ArrayList<Long> contactIds) {
        return delContacts(contactIds, 10000, true);
    }

    public int delContacts(ArrayList<Long> contactIds, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CloudContacts", "delContacts", __packDelContacts(contactIds), timeout, keepAlive);
        return __unpackDelContacts(rsp);
    }

    public boolean async_delContacts(ArrayList<Long> contactIds, DelContactsCallback callback) {
        return async_delContacts(contactIds, callback, 10000, true);
    }

    public boolean async_delContacts(ArrayList<Long> contactIds, DelContactsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CloudContacts", "delContacts", __packDelContacts(contactIds), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packDelAll() {
        PackData packData = new PackData();

        int size = 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 0);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDelAll(ResponseNode rsp) {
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

    public int delAll() {
        return delAll(10000, true);
    }

    public int delAll(int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CloudContacts", "delAll", __packDelAll(), timeout, keepAlive);
        return __unpackDelAll(rsp);
    }

    public boolean async_delAll(DelAllCallback callback) {
        return async_delAll(callback, 10000, true);
    }

    public boolean async_delAll(DelAllCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CloudContacts", "delAll", __packDelAll(), callback, timeout, keepAlive);
    }

}
