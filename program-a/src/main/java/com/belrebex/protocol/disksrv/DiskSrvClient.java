package com.belrebex.protocol.disksrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "DiskSrv" service: the cloud disk's shared spaces, folders and files.
 */
public class DiskSrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile DiskSrvClient uniqInstance = null;

    public static DiskSrvClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new DiskSrvClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetShareList(long orgId) {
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
    public static int __unpackGetShareList(ResponseNode rsp, ArrayList<DiskShare> shares) {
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
                shares.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    DiskShare _e = new DiskShare();
                    _e.unpackData(packData);
                    shares.add(_e);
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

    public int getShareList(long orgId, ArrayList<DiskShare> shares) {
        return getShareList(orgId, shares, 10000, true);
    }

    public int getShareList(long orgId, ArrayList<DiskShare> shares, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("DiskSrv", "getShareList", __packGetShareList(orgId), timeout, keepAlive);
        return __unpackGetShareList(rsp, shares);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetFileList(long orgId, int shareType, long shareId, long dirId) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(shareType);
        size += PackData.getSize(shareId);
        size += PackData.getSize(dirId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(shareType);
        packData.packByte((byte) 2);
        packData.packLong(shareId);
        packData.packByte((byte) 2);
        packData.packLong(dirId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetFileList(ResponseNode rsp, ArrayList<DiskFileInfo> files) {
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
                files.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    DiskFileInfo _e = new DiskFileInfo();
                    _e.unpackData(packData);
                    files.add(_e);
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

    public int getFileList(long orgId, int shareType, long shareId, long dirId, ArrayList<DiskFileInfo> files) {
        return getFileList(orgId, shareType, shareId, dirId, files, 10000, true);
    }

    public int getFileList(long orgId, int shareType, long shareId, long dirId, ArrayList<DiskFileInfo> files, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("DiskSrv", "getFileList", __packGetFileList(orgId, shareType, shareId, dirId), timeout, keepAlive);
        return __unpackGetFileList(rsp, files);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetFileInfo(long orgId, long fileId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(fileId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(fileId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetFileInfo(ResponseNode rsp, DiskFileInfo file) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            file.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getFileInfo(long orgId, long fileId, DiskFileInfo file) {
        return getFileInfo(orgId, fileId, file, 10000, true);
    }

    public int getFileInfo(long orgId, long fileId, DiskFileInfo file, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("DiskSrv", "getFileInfo", __packGetFileInfo(orgId, fileId), timeout, keepAlive);
        return __unpackGetFileInfo(rsp, file);
    }
}
