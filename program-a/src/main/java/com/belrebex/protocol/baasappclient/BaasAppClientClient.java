package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "BaasAppClient" service: the org's workbench apps.
 */
public class BaasAppClientClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile BaasAppClientClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static BaasAppClientClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new BaasAppClientClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packModifyNormalApps(long orgId, ArrayList<Long> appList) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (appList == null) {
            size += 1;
        } else {
            size += PackData.getSize(appList.size());
            for (Long _e : appList) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (appList == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(appList.size());
            for (Long _e : appList) {
                packData.packLong(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackModifyNormalApps(ResponseNode rsp) {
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

    public int modifyNormalApps(long orgId, ArrayList<Long> appList) {
        return modifyNormalApps(orgId, appList, 10000, true);
    }

    public int modifyNormalApps(long orgId, ArrayList<Long> appList, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasAppClient", "modifyNormalApps", __packModifyNormalApps(orgId, appList), timeout, keepAlive);
        return __unpackModifyNormalApps(rsp);
    }

    public boolean async_modifyNormalApps(long orgId, ArrayList<Long> appList, ModifyNormalAppsCallback callback) {
        return async_modifyNormalApps(orgId, appList, callback, 10000, true);
    }

    public boolean async_modifyNormalApps(long orgId, ArrayList<Long> appList, ModifyNormalAppsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("BaasAppClient", "modifyNormalApps", __packModifyNormalApps(orgId, appList), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packRevertNormalApps(long orgId) {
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
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackRevertNormalApps(ResponseNode rsp) {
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

    public int revertNormalApps(long orgId) {
        return revertNormalApps(orgId, 10000, true);
    }

    public int revertNormalApps(long orgId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasAppClient", "revertNormalApps", __packRevertNormalApps(orgId), timeout, keepAlive);
        return __unpackRevertNormalApps(rsp);
    }

    public boolean async_revertNormalApps(long orgId, RevertNormalAppsCallback callback) {
        return async_revertNormalApps(orgId, callback, 10000, true);
    }

    public boolean async_revertNormalApps(long orgId, RevertNormalAppsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("BaasAppClient", "revertNormalApps", __packRevertNormalApps(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packPreviewApp(long orgId, long appId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(appId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(appId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackPreviewApp(ResponseNode rsp, BaasAppDetail r) {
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
            if (r == null) {
                r = new BaasAppDetail();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int previewApp(long orgId, long appId, BaasAppDetail r) {
        return previewApp(orgId, appId, r, 10000, true);
    }

    public int previewApp(long orgId, long appId, BaasAppDetail r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasAppClient", "previewApp", __packPreviewApp(orgId, appId), timeout, keepAlive);
        return __unpackPreviewApp(rsp, r);
    }

    public boolean async_previewApp(long orgId, long appId, PreviewAppCallback callback) {
        return async_previewApp(orgId, appId, callback, 10000, true);
    }

    public boolean async_previewApp(long orgId, long appId, PreviewAppCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("BaasAppClient", "previewApp", __packPreviewApp(orgId, appId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetAppsByIdList(long orgId, ArrayList<Long> appIds) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (appIds == null) {
            size += 1;
        } else {
            size += PackData.getSize(appIds.size());
            for (Long _e : appIds) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (appIds == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(appIds.size());
            for (Long _e : appIds) {
                packData.packLong(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetAppsByIdList(ResponseNode rsp, ArrayList<BaasAppDetail> r) {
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
                    BaasAppDetail _e = new BaasAppDetail();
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

    public int getAppsByIdList(long orgId, ArrayList<Long> appIds, ArrayList<BaasAppDetail> r) {
        return getAppsByIdList(orgId, appIds, r, 10000, true);
    }

    public int getAppsByIdList(long orgId, ArrayList<Long> appIds, ArrayList<BaasAppDetail> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasAppClient", "getAppsByIdList", __packGetAppsByIdList(orgId, appIds), timeout, keepAlive);
        return __unpackGetAppsByIdList(rsp, r);
    }

    public boolean async_getAppsByIdList(long orgId, ArrayList<Long> appIds, GetAppsByIdListCallback callback) {
        return async_getAppsByIdList(orgId, appIds, callback, 10000, true);
    }

    public boolean async_getAppsByIdList(long orgId, ArrayList<Long> appIds, GetAppsByIdListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("BaasAppClient", "getAppsByIdList", __packGetAppsByIdList(orgId, appIds), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetAllGroupApps(long orgId) {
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
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackGetAllGroupApps(ResponseNode rsp, ArrayList<BaasGroupApp> groups, ArrayList<BaasAppDetail> apps) {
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
            if (packData.unpackByte() < 2) {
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
                groups.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    BaasGroupApp _e = new BaasGroupApp();
                    _e.unpackData(packData);
                    groups.add(_e);
                }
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
                apps.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    BaasAppDetail _e = new BaasAppDetail();
                    _e.unpackData(packData);
                    apps.add(_e);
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

    public int getAllGroupApps(long orgId, ArrayList<BaasGroupApp> groups, ArrayList<BaasAppDetail> apps) {
        return getAllGroupApps(orgId, groups, apps, 10000, true);
    }

    public int getAllGroupApps(long orgId, ArrayList<BaasGroupApp> groups, ArrayList<BaasAppDetail> apps, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("BaasAppClient", "getAllGroupApps", __packGetAllGroupApps(orgId), timeout, keepAlive);
        return __unpackGetAllGroupApps(rsp, groups, apps);
    }

    public boolean async_getAllGroupApps(long orgId, GetAllGroupAppsCallback callback) {
        return async_getAllGroupApps(orgId, callback, 10000, true);
    }

    public boolean async_getAllGroupApps(long orgId, GetAllGroupAppsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("BaasAppClient", "getAllGroupApps", __packGetAllGroupApps(orgId), callback, timeout, keepAlive);
    }

}
