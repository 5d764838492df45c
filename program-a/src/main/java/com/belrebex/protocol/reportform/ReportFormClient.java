package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "ReportForm" service: the reports an organization publishes.
 */
public class ReportFormClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ReportFormClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static ReportFormClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new ReportFormClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetReportDetail(long orgId, long reportId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(reportId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(reportId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetReportDetail(ResponseNode rsp, ReportDetail detail) {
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
            if (detail == null) {
                detail = new ReportDetail();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            detail.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getReportDetail(long orgId, long reportId, ReportDetail detail) {
        return getReportDetail(orgId, reportId, detail, 10000, true);
    }

    public int getReportDetail(long orgId, long reportId, ReportDetail detail, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("ReportForm", "getReportDetail", __packGetReportDetail(orgId, reportId), timeout, keepAlive);
        return __unpackGetReportDetail(rsp, detail);
    }

    public boolean async_getReportDetail(long orgId, long reportId, GetReportDetailCallback callback) {
        return async_getReportDetail(orgId, reportId, callback, 10000, true);
    }

    public boolean async_getReportDetail(long orgId, long reportId, GetReportDetailCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("ReportForm", "getReportDetail", __packGetReportDetail(orgId, reportId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetReportDept(long orgId, int kind) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(kind);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(kind);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetReportDept(ResponseNode rsp, ArrayList<ReportDept> depts) {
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
                depts.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ReportDept _e = new ReportDept();
                    _e.unpackData(packData);
                    depts.add(_e);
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

    public int getReportDept(long orgId, int kind, ArrayList<ReportDept> depts) {
        return getReportDept(orgId, kind, depts, 10000, true);
    }

    public int getReportDept(long orgId, int kind, ArrayList<ReportDept> depts, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("ReportForm", "getReportDept", __packGetReportDept(orgId, kind), timeout, keepAlive);
        return __unpackGetReportDept(rsp, depts);
    }
}
