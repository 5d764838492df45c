package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

import java.util.ArrayList;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "SalaryNote" service: the wage slips an organization sends its members and
 * the member's wage password that guards them.
 */
public class SalaryNoteClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SalaryNoteClient uniqInstance = null;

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

    /**
     * Arguments: a field count, then a type tag and the value of each string.
     */
    public static byte[] __packStrings(String... values) {
        PackData packData = new PackData();
        int size = 1 + values.length;
        for (String v : values) {
            size += PackData.getSize(v);
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);
        packData.packByte((byte) values.length);
        for (String v : values) {
            packData.packByte((byte) 3);
            packData.packString(v);
        }
        return data;
    }

    /**
     * Whether the caller has set a wage password (the reply's struct holds 1 out value, a bool).
     */
    public static int __unpackIsPasswordSet(ResponseNode rsp, MutableBoolean set) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            set.set(packData.unpackBool());
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int isPasswordSet(MutableBoolean set) {
        ResponseNode rsp = invoke("SalaryNote", "isPasswordSet", __packStrings(), 10000, true);
        return __unpackIsPasswordSet(rsp, set);
    }

    /** Sets the caller's wage password; oldPassword is "" the first time. */
    public int setPassword(String oldPassword, String newPassword) {
        return __unpackDeleteSalary(invoke("SalaryNote", "setPassword", __packStrings(oldPassword, newPassword), 10000, true));
    }

    /** 0 when the password is the caller's wage password. */
    public int checkPassword(String password) {
        return __unpackDeleteSalary(invoke("SalaryNote", "checkPassword", __packStrings(password), 10000, true));
    }

    /**
     * Arguments: a field count (1), then the organisation.
     */
    public static byte[] __packGetSalaryList(long orgId) {
        PackData packData = new PackData();
        byte[] data = new byte[2 + PackData.getSize(orgId)];
        packData.resetOutBuff(data);
        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        return data;
    }

    /**
     * The reply's struct holds 1 out value, a list of SalaryBrief.
     */
    public static int __unpackGetSalaryList(ResponseNode rsp, ArrayList<SalaryBrief> salaries) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int _i = 0; _i < _size; ++_i) {
                SalaryBrief _e = new SalaryBrief();
                _e.unpackData(packData);
                salaries.add(_e);
            }
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    /** The caller's wage slips in the organisation, newest first. */
    public int getSalaryList(long orgId, ArrayList<SalaryBrief> salaries) {
        return __unpackGetSalaryList(invoke("SalaryNote", "getSalaryList", __packGetSalaryList(orgId), 10000, true), salaries);
    }
}
