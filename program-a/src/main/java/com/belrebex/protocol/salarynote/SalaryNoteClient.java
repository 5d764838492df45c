package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "SalaryNote" service: the wage slips an organization sends its members.
 */
public class SalaryNoteClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static SalaryNoteClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static SalaryNoteClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new SalaryNoteClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetSalaryDetail(long orgId, long salaryId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(salaryId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(salaryId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetSalaryDetail(ResponseNode rsp, SalaryDetailCo detail) {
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
                detail = new SalaryDetailCo();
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

    public int getSalaryDetail(long orgId, long salaryId, SalaryDetailCo detail) {
        return getSalaryDetail(orgId, salaryId, detail, 10000, true);
    }

    public int getSalaryDetail(long orgId, long salaryId, SalaryDetailCo detail, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("SalaryNote", "getSalaryDetail", __packGetSalaryDetail(orgId, salaryId), timeout, keepAlive);
        return __unpackGetSalaryDetail(rsp, detail);
    }

    public boolean async_getSalaryDetail(long orgId, long salaryId, GetSalaryDetailCallback callback) {
        return async_getSalaryDetail(orgId, salaryId, callback, 10000, true);
    }

    public boolean async_getSalaryDetail(long orgId, long salaryId, GetSalaryDetailCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("SalaryNote", "getSalaryDetail", __packGetSalaryDetail(orgId, salaryId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteSalary(long orgId, long salaryId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(salaryId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(salaryId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteSalary(ResponseNode rsp) {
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

    public int deleteSalary(long orgId, long salaryId) {
        return deleteSalary(orgId, salaryId, 10000, true);
    }

    public int deleteSalary(long orgId, long salaryId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("SalaryNote", "deleteSalary", __packDeleteSalary(orgId, salaryId), timeout, keepAlive);
        return __unpackDeleteSalary(rsp);
    }

    public boolean async_deleteSalary(long orgId, long salaryId, DeleteSalaryCallback callback) {
        return async_deleteSalary(orgId, salaryId, callback, 10000, true);
    }

    public boolean async_deleteSalary(long orgId, long salaryId, DeleteSalaryCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("SalaryNote", "deleteSalary", __packDeleteSalary(orgId, salaryId), callback, timeout, keepAlive);
    }

}
