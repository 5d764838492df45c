package com.belrebex.protocol.announcement;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "Announcement" service: the announcements a member of an organisation received;
 * only the organisation's admins publish (to everyone when receivers is empty) and delete (error 403).
 */
public class AnnouncementClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile AnnouncementClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static AnnouncementClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new AnnouncementClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetAnnouncements(long orgId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetAnnouncements(ResponseNode rsp, ArrayList<Announcement> r) {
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
                    Announcement _e = new Announcement();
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

    public int getAnnouncements(long orgId, ArrayList<Announcement> r) {
        return getAnnouncements(orgId, r, 10000, true);
    }

    public int getAnnouncements(long orgId, ArrayList<Announcement> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("Announcement", "getAnnouncements", __packGetAnnouncements(orgId), timeout, keepAlive);
        return __unpackGetAnnouncements(rsp, r);
    }

    public boolean async_getAnnouncements(long orgId, GetAnnouncementsCallback callback) {
        return async_getAnnouncements(orgId, callback, 10000, true);
    }

    public boolean async_getAnnouncements(long orgId, GetAnnouncementsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("Announcement", "getAnnouncements", __packGetAnnouncements(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packPublish(long orgId, Announcement a, ArrayList<String> receivers) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(orgId);
        size += a.size();
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (receivers == null) {
            size += 1;
        } else {
            size += PackData.getSize(receivers.size());
            for (String _e : receivers) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        a.packData(packData);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (receivers == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(receivers.size());
            for (String _e : receivers) {
                packData.packString(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackPublish(ResponseNode rsp, MutableString annouId) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            annouId.set(packData.unpackString());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int publish(long orgId, Announcement a, ArrayList<String> receivers, MutableString annouId) {
        return publish(orgId, a, receivers, annouId, 10000, true);
    }

    public int publish(long orgId, Announcement a, ArrayList<String> receivers, MutableString annouId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("Announcement", "publish", __packPublish(orgId, a, receivers), timeout, keepAlive);
        return __unpackPublish(rsp, annouId);
    }

    public boolean async_publish(long orgId, Announcement a, ArrayList<String> receivers, PublishCallback callback) {
        return async_publish(orgId, a, receivers, callback, 10000, true);
    }

    public boolean async_publish(long orgId, Announcement a, ArrayList<String> receivers, PublishCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("Announcement", "publish", __packPublish(orgId, a, receivers), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteAnnouncement(long orgId, String annouId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(annouId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(annouId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteAnnouncement(ResponseNode rsp) {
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

    public int deleteAnnouncement(long orgId, String annouId) {
        return deleteAnnouncement(orgId, annouId, 10000, true);
    }

    public int deleteAnnouncement(long orgId, String annouId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("Announcement", "deleteAnnouncement", __packDeleteAnnouncement(orgId, annouId), timeout, keepAlive);
        return __unpackDeleteAnnouncement(rsp);
    }

    public boolean async_deleteAnnouncement(long orgId, String annouId, DeleteAnnouncementCallback callback) {
        return async_deleteAnnouncement(orgId, annouId, callback, 10000, true);
    }

    public boolean async_deleteAnnouncement(long orgId, String annouId, DeleteAnnouncementCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("Announcement", "deleteAnnouncement", __packDeleteAnnouncement(orgId, annouId), callback, timeout, keepAlive);
    }

}
