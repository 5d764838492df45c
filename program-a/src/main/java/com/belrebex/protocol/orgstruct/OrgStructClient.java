package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "OrgStruct" service: the departments, members and admins of an organisation
 * the user belongs to (error 403 for another organisation).
 */
public class OrgStructClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OrgStructClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static OrgStructClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new OrgStructClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetDepartments(long orgId) {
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
    public static int __unpackGetDepartments(ResponseNode rsp, ArrayList<OrgDepartment> r) {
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
                    OrgDepartment _e = new OrgDepartment();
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

    public int getDepartments(long orgId, ArrayList<OrgDepartment> r) {
        return getDepartments(orgId, r, 10000, true);
    }

    public int getDepartments(long orgId, ArrayList<OrgDepartment> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("OrgStruct", "getDepartments", __packGetDepartments(orgId), timeout, keepAlive);
        return __unpackGetDepartments(rsp, r);
    }

    public boolean async_getDepartments(long orgId, GetDepartmentsCallback callback) {
        return async_getDepartments(orgId, callback, 10000, true);
    }

    public boolean async_getDepartments(long orgId, GetDepartmentsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("OrgStruct", "getDepartments", __packGetDepartments(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetMembers(long orgId) {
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
    public static int __unpackGetMembers(ResponseNode rsp, ArrayList<OrgMember> r) {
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
                    OrgMember _e = new OrgMember();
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

    public int getMembers(long orgId, ArrayList<OrgMember> r) {
        return getMembers(orgId, r, 10000, true);
    }

    public int getMembers(long orgId, ArrayList<OrgMember> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("OrgStruct", "getMembers", __packGetMembers(orgId), timeout, keepAlive);
        return __unpackGetMembers(rsp, r);
    }

    public boolean async_getMembers(long orgId, GetMembersCallback callback) {
        return async_getMembers(orgId, callback, 10000, true);
    }

    public boolean async_getMembers(long orgId, GetMembersCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("OrgStruct", "getMembers", __packGetMembers(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetAdmins(long orgId, long departmentId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(departmentId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(departmentId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetAdmins(ResponseNode rsp, ArrayList<OrgMember> r) {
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
                    OrgMember _e = new OrgMember();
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

    public int getAdmins(long orgId, long departmentId, ArrayList<OrgMember> r) {
        return getAdmins(orgId, departmentId, r, 10000, true);
    }

    public int getAdmins(long orgId, long departmentId, ArrayList<OrgMember> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("OrgStruct", "getAdmins", __packGetAdmins(orgId, departmentId), timeout, keepAlive);
        return __unpackGetAdmins(rsp, r);
    }

    public boolean async_getAdmins(long orgId, long departmentId, GetAdminsCallback callback) {
        return async_getAdmins(orgId, departmentId, callback, 10000, true);
    }

    public boolean async_getAdmins(long orgId, long departmentId, GetAdminsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("OrgStruct", "getAdmins", __packGetAdmins(orgId, departmentId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packApplyAdmin(long orgId, long departmentId, String reason) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(departmentId);
        size += PackData.getSize(reason);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(departmentId);
        packData.packByte((byte) 3);
        packData.packString(reason);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackApplyAdmin(ResponseNode rsp) {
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

    public int applyAdmin(long orgId, long departmentId, String reason) {
        return applyAdmin(orgId, departmentId, reason, 10000, true);
    }

    public int applyAdmin(long orgId, long departmentId, String reason, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("OrgStruct", "applyAdmin", __packApplyAdmin(orgId, departmentId, reason), timeout, keepAlive);
        return __unpackApplyAdmin(rsp);
    }

    public boolean async_applyAdmin(long orgId, long departmentId, String reason, ApplyAdminCallback callback) {
        return async_applyAdmin(orgId, departmentId, reason, callback, 10000, true);
    }

    public boolean async_applyAdmin(long orgId, long departmentId, String reason, ApplyAdminCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("OrgStruct", "applyAdmin", __packApplyAdmin(orgId, departmentId, reason), callback, timeout, keepAlive);
    }

}
